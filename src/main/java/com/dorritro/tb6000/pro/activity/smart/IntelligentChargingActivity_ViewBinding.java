/*
 * Wires IntelligentChargingActivity to its layout. The constructor looks up each view by id,
 * stores it in the activity's fields, and attaches listeners that forward to the activity's
 * onClick and onChecked; unbind reverses all of this. Any lookup that fails throws at once, so a
 * missing id or a wrong view type stops binding partway, leaving the earlier fields already set.
 * The target field doubles as the only record of whether the binding is still active.
 */
package com.dorritro.tb6000.pro.activity.smart;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.widget.TEditText;

/**
 * Binds IntelligentChargingActivity's battery fields, mode buttons, schedule views and its click
 * and check handlers. unbind() undoes every step here and may run only once.
 */
public class IntelligentChargingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which tests it to refuse a second call.
   */
  private IntelligentChargingActivity target;

  /**
   * The binding keeps its own reference to each of the nine views given a listener, so unbind can
   * remove exactly those listeners.
   */
  private View tvBatteryTypeView;

  private View tvBatterySystemView;

  private View tvBatteryJisView;

  private View switchTimeView;

  private View btnStartView;

  private View imgModeTipsView;

  private View imgSettimeTipsView;

  private View rlTimeSetView;

  private View rlDiyView;

  /**
   * Searches the whole window from its decor view, so the activity's content view must already be
   * set or the required lookups throw.
   */
  public IntelligentChargingActivity_ViewBinding(IntelligentChargingActivity target) {
    // The decor view is the search root, so ids anywhere in the window are found, not only those
    // in the content area.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any root that contains all the ids works as source. Each lookup throws if an id is absent or
   * the view has another type, and the description string names the field or method in the error
   * message.
   */
  public IntelligentChargingActivity_ViewBinding(final IntelligentChargingActivity target, View source) {
    // The listeners below capture the final parameter, not this field, so clearing the field in
    // unbind does not change what they call.
    this.target = target;

    View view;
    // The three battery rows are both fields and click targets, so each is found once.
    view = Utils.findRequiredView(source, R.id.tv_battery_type, "field 'mTvBatteryType' and method 'onClick'");
    target.mTvBatteryType = Utils.castView(view, R.id.tv_battery_type, "field 'mTvBatteryType'", TextView.class);
    tvBatteryTypeView = view;
    // The library's debouncing listener ignores further debounced clicks until a re-enable posted
    // to the view's queue runs, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight click views share this one handler, so onClick must tell them apart through v,
        // for example v.getId() equal to R.id.tv_battery_type.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_battery_system, "field 'mTvBatterySystem' and method 'onClick'");
    target.mTvBatterySystem = Utils.castView(view, R.id.tv_battery_system, "field 'mTvBatterySystem'", TextView.class);
    tvBatterySystemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This field gets no listener, so the binding keeps no View of its own for it and unbind only
    // nulls the field.
    target.mEtSystemCapacity = Utils.findRequiredViewAsType(source, R.id.tv_system_capacity, "field 'mEtSystemCapacity'", TEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_battery_jis, "field 'tvBatteryJis' and method 'onClick'");
    target.tvBatteryJis = Utils.castView(view, R.id.tv_battery_jis, "field 'tvBatteryJis'", TextView.class);
    tvBatteryJisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Every checked-state change goes to onChecked, both user toggles and setChecked calls made in
    // code.
    view = Utils.findRequiredView(source, R.id.switch_time, "field 'mStTime' and method 'onChecked'");
    // The field is typed Switch, but the listener is set through CompoundButton, the parent type
    // that declares setOnCheckedChangeListener.
    target.mStTime = Utils.castView(view, R.id.switch_time, "field 'mStTime'", Switch.class);
    switchTimeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onChecked(button, isChecked);
      }
    });
    // These display fields have no handler; like the capacity field, they are only nulled in
    // unbind.
    target.mTvTimeSet = Utils.findRequiredViewAsType(source, R.id.tv_time_set, "field 'mTvTimeSet'", TextView.class);
    target.mTvDelayTime = Utils.findRequiredViewAsType(source, R.id.tv_delay_time, "field 'mTvDelayTime'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'mBtnStart' and method 'onClick'");
    target.mBtnStart = Utils.castView(view, R.id.btn_start, "field 'mBtnStart'", Button.class);
    btnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only the field is set here; no adapter or layout manager is attached by the binding.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    // These views have no field. The View is kept only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.img_mode_tips, "method 'onClick'");
    imgModeTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_settime_tips, "method 'onClick'");
    imgSettimeTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_time_set, "method 'onClick'");
    rlTimeSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_diy, "method 'onClick'");
    rlDiyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The order fixes the indices: mRadioButtons[0] is rb_charge1 and [5] is rb_charge6.
    target.mRadioButtons = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rb_charge1, "field 'mRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rb_charge2, "field 'mRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rb_charge3, "field 'mRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rb_charge4, "field 'mRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rb_charge5, "field 'mRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rb_charge6, "field 'mRadioButtons'", RadioButton.class));
  }

  @Override
  public void unbind() {
    // The value is read into a local so the field can be cleared before the activity's fields are
    // touched.
    IntelligentChargingActivity target = this.target;
    // Nulling target first makes a second unbind fail at once instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, activity code that reads any of these fields gets null, so such access
    // must not happen once unbind has run.
    target.mTvBatteryType = null;
    target.mTvBatterySystem = null;
    target.mEtSystemCapacity = null;
    target.tvBatteryJis = null;
    target.mStTime = null;
    target.mTvTimeSet = null;
    target.mTvDelayTime = null;
    target.mTvDuration = null;
    target.mTvResult = null;
    target.mBtnStart = null;
    target.mRvList = null;
    target.mRadioButtons = null;

    // Listeners are detached before the references are dropped, so the views no longer point back
    // at the activity.
    tvBatteryTypeView.setOnClickListener(null);
    // The binding uses its own View references here because the activity's fields were already
    // nulled above, which would leave the battery rows, switch and button unreachable.
    tvBatteryTypeView = null;
    tvBatterySystemView.setOnClickListener(null);
    tvBatterySystemView = null;
    tvBatteryJisView.setOnClickListener(null);
    tvBatteryJisView = null;
    ((CompoundButton) switchTimeView).setOnCheckedChangeListener(null);
    switchTimeView = null;
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    imgModeTipsView.setOnClickListener(null);
    imgModeTipsView = null;
    imgSettimeTipsView.setOnClickListener(null);
    imgSettimeTipsView = null;
    rlTimeSetView.setOnClickListener(null);
    rlTimeSetView = null;
    rlDiyView.setOnClickListener(null);
    // Once this returns, the binding holds no view or activity reference.
    rlDiyView = null;
  }
}
