/*
 * Binds DiyChargeDetailActivity's form views to its fields: the name field, mode radio buttons,
 * row layouts, seek-bar widgets and time texts. It wires the time switch to onChecked and three
 * clickable views to onClick. The views that carry listeners are kept in private fields so unbind
 * can detach the listeners after clearing the activity's references. unbind throws if called
 * twice.
 */
package com.dorritro.tb6000.pro.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.widget.SeekBarAndText;
import com.dorritro.tb6000.pro.widget.SeekBarAndText1;
import com.dorritro.tb6000.pro.widget.SeekGreyBarAndText;

public class DiyChargeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set at construction and cleared by unbind; null means the bindings are already gone.
   */
  private DiyChargeDetailActivity target;

  /**
   * Kept only so unbind can remove the listeners attached in the constructor.
   */
  private View switchOpenTimeView;

  private View tvExpertView;

  private View rlTimeSetView;

  private View imgModeTipsView;

  public DiyChargeDetailActivity_ViewBinding(DiyChargeDetailActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set first or
    // every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public DiyChargeDetailActivity_ViewBinding(final DiyChargeDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each typed lookup throws IllegalStateException naming the field if the id is missing or the
    // view has another class, so a layout change breaks binding at once rather than later through
    // a null field.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.ltExpertMode = Utils.findRequiredViewAsType(source, R.id.lt_expert_mode, "field 'ltExpertMode'", LinearLayout.class);
    // The four radio buttons are bound to separate fields, one per id, rather than collected into
    // an array.
    target.rb_charge1 = Utils.findRequiredViewAsType(source, R.id.rb_charge1, "field 'rb_charge1'", RadioButton.class);
    target.rb_charge2 = Utils.findRequiredViewAsType(source, R.id.rb_charge2, "field 'rb_charge2'", RadioButton.class);
    target.rb_charge3 = Utils.findRequiredViewAsType(source, R.id.rb_charge3, "field 'rb_charge3'", RadioButton.class);
    target.rb_charge4 = Utils.findRequiredViewAsType(source, R.id.rb_charge4, "field 'rb_charge4'", RadioButton.class);
    target.rlA = Utils.findRequiredViewAsType(source, R.id.rl_a, "field 'rlA'", RelativeLayout.class);
    target.rlMax = Utils.findRequiredViewAsType(source, R.id.rl_max, "field 'rlMax'", RelativeLayout.class);
    // Three widget classes are mixed here. mSbMax, mSbMin and sb_a expect SeekBarAndText1;
    // mSbTime, mSbA and mSbV expect SeekBarAndText; mSbV1 and mSbA1 expect SeekGreyBarAndText.
    // Changing a widget class in the layout needs the matching class here.
    target.mSbMax = Utils.findRequiredViewAsType(source, R.id.sb_diy_max, "field 'mSbMax'", SeekBarAndText1.class);
    target.rlMin = Utils.findRequiredViewAsType(source, R.id.rl_min, "field 'rlMin'", RelativeLayout.class);
    target.mSbMin = Utils.findRequiredViewAsType(source, R.id.sb_diy_min, "field 'mSbMin'", SeekBarAndText1.class);
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
    target.mSbTime = Utils.findRequiredViewAsType(source, R.id.sb_diy_time, "field 'mSbTime'", SeekBarAndText.class);
    target.mSbA = Utils.findRequiredViewAsType(source, R.id.sb_diy_a, "field 'mSbA'", SeekBarAndText.class);
    target.mSbV = Utils.findRequiredViewAsType(source, R.id.sb_diy_v, "field 'mSbV'", SeekBarAndText.class);
    target.mSbV1 = Utils.findRequiredViewAsType(source, R.id.sb_diy_v1, "field 'mSbV1'", SeekGreyBarAndText.class);
    target.mSbA1 = Utils.findRequiredViewAsType(source, R.id.sb_diy_a1, "field 'mSbA1'", SeekGreyBarAndText.class);
    // switch_open_time is both the mStTime field and the listener host. Each toggle passes the
    // button and its new checked state to target.onChecked.
    view = Utils.findRequiredView(source, R.id.switch_open_time, "field 'mStTime' and method 'onChecked'");
    target.mStTime = Utils.castView(view, R.id.switch_open_time, "field 'mStTime'", Switch.class);
    switchOpenTimeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onChecked(button, isChecked);
      }
    });
    target.mTvDelayTime = Utils.findRequiredViewAsType(source, R.id.tv_delay_time, "field 'mTvDelayTime'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvTimeSet = Utils.findRequiredViewAsType(source, R.id.tv_time_set, "field 'mTvTimeSet'", TextView.class);
    // tv_expert is both the mTvExpert field and a click target. Its debounced listener, like those
    // of rl_time_set and img_mode_tips below, calls the shared target.onClick, which can tell them
    // apart only by the view it receives.
    view = Utils.findRequiredView(source, R.id.tv_expert, "field 'mTvExpert' and method 'onClick'");
    target.mTvExpert = Utils.castView(view, R.id.tv_expert, "field 'mTvExpert'", TextView.class);
    tvExpertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sb_a = Utils.findRequiredViewAsType(source, R.id.sb_a, "field 'sb_a'", SeekBarAndText1.class);
    // rl_time_set and img_mode_tips have no activity field; their views are kept here only so
    // unbind can detach the listeners.
    view = Utils.findRequiredView(source, R.id.rl_time_set, "method 'onClick'");
    rlTimeSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_mode_tips, "method 'onClick'");
    imgModeTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DiyChargeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's references are dropped first; the listener views stored in this object are
    // cleared next.
    target.mEtName = null;
    target.ltExpertMode = null;
    target.rb_charge1 = null;
    target.rb_charge2 = null;
    target.rb_charge3 = null;
    target.rb_charge4 = null;
    target.rlA = null;
    target.rlMax = null;
    target.mSbMax = null;
    target.rlMin = null;
    target.mSbMin = null;
    target.rlTime = null;
    target.mSbTime = null;
    target.mSbA = null;
    target.mSbV = null;
    target.mSbV1 = null;
    target.mSbA1 = null;
    target.mStTime = null;
    target.mTvDelayTime = null;
    target.mTvDuration = null;
    target.mTvTimeSet = null;
    target.mTvExpert = null;
    target.sb_a = null;

    ((CompoundButton) switchOpenTimeView).setOnCheckedChangeListener(null);
    switchOpenTimeView = null;
    tvExpertView.setOnClickListener(null);
    tvExpertView = null;
    rlTimeSetView.setOnClickListener(null);
    rlTimeSetView = null;
    imgModeTipsView.setOnClickListener(null);
    imgModeTipsView = null;
  }
}
