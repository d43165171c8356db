/*
 * Binds DiyChargeExpertActivity's two SeekBarAndText widgets, its preview texts and its containers
 * to fields. Clicks on the confirm and reset buttons go to target.onClick through debounced
 * listeners. The two button views are held here only so unbind can detach those listeners after
 * nulling the activity's fields. Calling unbind a second time throws.
 */
package com.dorritro.tb6000.pro.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.widget.SeekBarAndText;

public class DiyChargeExpertActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind clears it.
   */
  private DiyChargeExpertActivity target;

  /**
   * Buttons kept only for listener removal; the activity itself has no field for them.
   */
  private View btnConfirmView;

  private View btnResetView;

  public DiyChargeExpertActivity_ViewBinding(DiyChargeExpertActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DiyChargeExpertActivity_ViewBinding(final DiyChargeExpertActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another class, makes the typed lookup throw IllegalStateException
    // naming the field.
    target.mSbA = Utils.findRequiredViewAsType(source, R.id.sb_diy_a, "field 'mSbA'", SeekBarAndText.class);
    target.mSbV = Utils.findRequiredViewAsType(source, R.id.sb_diy_v, "field 'mSbV'", SeekBarAndText.class);
    target.tvDiyPreview = Utils.findRequiredViewAsType(source, R.id.tv_diy_preview, "field 'tvDiyPreview'", TextView.class);
    target.rlDiyPreview = Utils.findRequiredViewAsType(source, R.id.rl_diy_preview, "field 'rlDiyPreview'", RelativeLayout.class);
    target.ltDiyExperts = Utils.findRequiredViewAsType(source, R.id.lt_diy_experts, "field 'ltDiyExperts'", LinearLayout.class);
    target.ltButton = Utils.findRequiredViewAsType(source, R.id.lt_button, "field 'ltButton'", LinearLayout.class);
    // The seven preview texts are separate fields, bound from ids of the same names,
    // tv_diy_preview1 through tv_diy_preview7.
    target.tv_diy_preview1 = Utils.findRequiredViewAsType(source, R.id.tv_diy_preview1, "field 'tv_diy_preview1'", TextView.class);
    target.tv_diy_preview2 = Utils.findRequiredViewAsType(source, R.id.tv_diy_preview2, "field 'tv_diy_preview2'", TextView.class);
    target.tv_diy_preview3 = Utils.findRequiredViewAsType(source, R.id.tv_diy_preview3, "field 'tv_diy_preview3'", TextView.class);
    target.tv_diy_preview4 = Utils.findRequiredViewAsType(source, R.id.tv_diy_preview4, "field 'tv_diy_preview4'", TextView.class);
    target.tv_diy_preview5 = Utils.findRequiredViewAsType(source, R.id.tv_diy_preview5, "field 'tv_diy_preview5'", TextView.class);
    target.tv_diy_preview6 = Utils.findRequiredViewAsType(source, R.id.tv_diy_preview6, "field 'tv_diy_preview6'", TextView.class);
    target.tv_diy_preview7 = Utils.findRequiredViewAsType(source, R.id.tv_diy_preview7, "field 'tv_diy_preview7'", TextView.class);
    // Both buttons call the same target.onClick, which can tell them apart only by the view it
    // receives. The debouncing listener drops rapid repeated clicks before doClick runs.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onClick'");
    btnResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DiyChargeExpertActivity target = this.target;
    // this.target is cleared before the fields, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSbA = null;
    target.mSbV = null;
    target.tvDiyPreview = null;
    target.rlDiyPreview = null;
    target.ltDiyExperts = null;
    target.ltButton = null;
    target.tv_diy_preview1 = null;
    target.tv_diy_preview2 = null;
    target.tv_diy_preview3 = null;
    target.tv_diy_preview4 = null;
    target.tv_diy_preview5 = null;
    target.tv_diy_preview6 = null;
    target.tv_diy_preview7 = null;

    // Detaching each listener releases the anonymous listener that captured the activity.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnResetView.setOnClickListener(null);
    btnResetView = null;
  }
}
