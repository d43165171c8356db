/*
 * Connects the views in ChargeManagerActivity's layout to the activity's fields, routes their
 * events to the activity, and undoes both in unbind. The two-argument constructor looks up each id
 * under a source view and casts it where a typed field is needed. It keeps every view that gets a
 * listener in a private field of this object, then attaches listeners that call target.onClick or
 * target.onChecked. unbind uses those stored views to detach the listeners, so it works only after
 * construction, and only once.
 */
package com.dorritro.tb6000.pro.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;

public class ChargeManagerActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are written. unbind sets this to null, and that is how a second unbind
   * call is detected.
   */
  private ChargeManagerActivity target;

  /**
   * Views kept only so unbind can remove the listeners attached to them. Each is non-null from
   * construction until unbind.
   */
  private View btnStartView;

  private View imgModeTipsView;

  private View imgSettimeTipsView;

  private View rlTimeSetView;

  private View tvDiyView;

  private View vBack1View;

  private View rlDiyView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set;
   * otherwise the required lookups below throw.
   */
  public ChargeManagerActivity_ViewBinding(ChargeManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChargeManagerActivity_ViewBinding(final ChargeManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the quoted field and method, if
    // btn_start is absent, so a layout without it fails here instead of leaving mBtnStart null.
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'mBtnStart' and method 'onClick'");
    // castView also throws IllegalStateException if the found view is not a Button.
    target.mBtnStart = Utils.castView(view, R.id.btn_start, "field 'mBtnStart'", Button.class);
    btnStartView = view;
    // DebouncingOnClickListener drops rapid repeated clicks before doClick runs, so a quick double
    // tap on start does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The same view fills the mStTime field and hosts the listener. It is cast to CompoundButton
    // so that each toggle passes the button and its new checked state to target.onChecked.
    view = Utils.findRequiredView(source, R.id.switch_time, "field 'mStTime' and method 'onChecked'");
    target.mStTime = Utils.castView(view, R.id.switch_time, "field 'mStTime'", Switch.class);
    // switchTimeView is declared at the end of the class; Java allows using the field here before
    // its declaration.
    switchTimeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onChecked(button, isChecked);
      }
    });
    // Fields without listeners need only the typed lookup, which combines the required lookup and
    // the cast and throws the same way on a missing id or wrong class.
    target.mTvDelayTime = Utils.findRequiredViewAsType(source, R.id.tv_delay_time, "field 'mTvDelayTime'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvTimeSet = Utils.findRequiredViewAsType(source, R.id.tv_time_set, "field 'mTvTimeSet'", TextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mTvChargeState = Utils.findRequiredViewAsType(source, R.id.tv_charge_state, "field 'mTvChargeState'", TextView.class);
    target.ivBatteryState = Utils.findRequiredViewAsType(source, R.id.iv_battery_state, "field 'ivBatteryState'", ImageView.class);
    target.tv_voltage = Utils.findRequiredViewAsType(source, R.id.tv_voltage, "field 'tv_voltage'", TextView.class);
    // These views have no field in the activity and are held only for their listeners. Like
    // btn_start, all six call the shared target.onClick, which can tell them apart only by the
    // view v it receives.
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
    view = Utils.findRequiredView(source, R.id.tv_diy, "method 'onClick'");
    tvDiyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_back1, "method 'onClick'");
    vBack1View = view;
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
    // Every element comes from a required lookup and is never null, so arrayFilteringNull keeps
    // all eight in order. mRadioButtons[0] is rb_charge1 and mRadioButtons[7] is rb_charge8.
    target.mRadioButtons = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rb_charge1, "field 'mRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rb_charge2, "field 'mRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rb_charge3, "field 'mRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rb_charge4, "field 'mRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rb_charge5, "field 'mRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rb_charge6, "field 'mRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rb_charge7, "field 'mRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rb_charge8, "field 'mRadioButtons'", RadioButton.class));
  }

  @Override
  public void unbind() {
    ChargeManagerActivity target = this.target;
    // Reading this.target and clearing it before anything else makes a second call throw here
    // instead of running the clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view references are dropped first; the listener views are cleared afterwards
    // because they are stored in this object.
    target.mBtnStart = null;
    target.mStTime = null;
    target.mTvDelayTime = null;
    target.mTvDuration = null;
    target.mTvTimeSet = null;
    target.mRvList = null;
    target.mTvChargeState = null;
    target.ivBatteryState = null;
    target.tv_voltage = null;
    target.mRadioButtons = null;

    // Removing each listener releases the anonymous listener, which captured the final target;
    // nulling only the field would leave the listener attached to the view.
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    ((CompoundButton) switchTimeView).setOnCheckedChangeListener(null);
    switchTimeView = null;
    imgModeTipsView.setOnClickListener(null);
    imgModeTipsView = null;
    imgSettimeTipsView.setOnClickListener(null);
    imgSettimeTipsView = null;
    rlTimeSetView.setOnClickListener(null);
    rlTimeSetView = null;
    tvDiyView.setOnClickListener(null);
    tvDiyView = null;
    vBack1View.setOnClickListener(null);
    vBack1View = null;
    rlDiyView.setOnClickListener(null);
    rlDiyView = null;
  }

  private View switchTimeView;
}
