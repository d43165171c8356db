/*
 * Binds the views of the expert lithium-battery custom-charge screen. The constructor looks up
 * each required view in the given root and stores it in a field of the activity; by default that
 * root is the activity's decor view. It also routes the confirm and reset buttons to the
 * activity's single onClick through debounced listeners. unbind may run only once: it nulls every
 * bound field and detaches both listeners, so the activity no longer holds the views.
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

public class DiyLithiumBatteryExpertActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind runs; a null value here marks the bindings as already
   * cleared.
   */
  private DiyLithiumBatteryExpertActivity target;

  /**
   * The button views are kept in this object rather than on the activity, because unbind needs
   * them to remove their click listeners.
   */
  private View btnConfirmView;

  private View btnResetView;

  public DiyLithiumBatteryExpertActivity_ViewBinding(DiyLithiumBatteryExpertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DiyLithiumBatteryExpertActivity_ViewBinding(final DiyLithiumBatteryExpertActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not under source or the view is not of the given
    // type. The quoted text names the field in that error message.
    target.mSbA = Utils.findRequiredViewAsType(source, R.id.sb_diy_a, "field 'mSbA'", SeekBarAndText.class);
    target.mSbV = Utils.findRequiredViewAsType(source, R.id.sb_diy_v, "field 'mSbV'", SeekBarAndText.class);
    target.ltDiyExperts = Utils.findRequiredViewAsType(source, R.id.lt_diy_experts, "field 'ltDiyExperts'", LinearLayout.class);
    target.ltButton = Utils.findRequiredViewAsType(source, R.id.lt_button, "field 'ltButton'", LinearLayout.class);
    target.tvDiyPreview = Utils.findRequiredViewAsType(source, R.id.tv_diy_preview, "field 'tvDiyPreview'", TextView.class);
    // The ids and field names do not match one for one: this field uses id rl_diy_preview1, and
    // preview fields 2 to 7 use ids ending in 12 to 17.
    target.rlDiyPreview = Utils.findRequiredViewAsType(source, R.id.rl_diy_preview1, "field 'rlDiyPreview'", RelativeLayout.class);
    target.tv_diy_preview2 = Utils.findRequiredViewAsType(source, R.id.tv_diy_preview12, "field 'tv_diy_preview2'", TextView.class);
    target.tv_diy_preview3 = Utils.findRequiredViewAsType(source, R.id.tv_diy_preview13, "field 'tv_diy_preview3'", TextView.class);
    target.tv_diy_preview4 = Utils.findRequiredViewAsType(source, R.id.tv_diy_preview14, "field 'tv_diy_preview4'", TextView.class);
    target.tv_diy_preview5 = Utils.findRequiredViewAsType(source, R.id.tv_diy_preview15, "field 'tv_diy_preview5'", TextView.class);
    target.tv_diy_preview6 = Utils.findRequiredViewAsType(source, R.id.tv_diy_preview16, "field 'tv_diy_preview6'", TextView.class);
    target.tv_diy_preview7 = Utils.findRequiredViewAsType(source, R.id.tv_diy_preview17, "field 'tv_diy_preview7'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    btnConfirmView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the previous one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons go to the same handler, which has to tell them apart by the view id it
        // receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onClick'");
    btnResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DiyLithiumBatteryExpertActivity target = this.target;
    // A second unbind fails at once instead of passing silently over already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSbA = null;
    target.mSbV = null;
    target.ltDiyExperts = null;
    target.ltButton = null;
    target.tvDiyPreview = null;
    target.rlDiyPreview = null;
    target.tv_diy_preview2 = null;
    target.tv_diy_preview3 = null;
    target.tv_diy_preview4 = null;
    target.tv_diy_preview5 = null;
    target.tv_diy_preview6 = null;
    target.tv_diy_preview7 = null;

    // Removing the listeners drops the anonymous listeners' references to the activity, so the
    // views no longer keep it alive.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnResetView.setOnClickListener(null);
    btnResetView = null;
  }
}
