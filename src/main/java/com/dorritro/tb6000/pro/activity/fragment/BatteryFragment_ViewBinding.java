/*
 * Wires BatteryFragment to its layout. Fourteen views, among them a LineChart, three icons, the
 * timer display and the list, are looked up by id and written into the fragment's fields. Six
 * clickable views get debounced listeners that all call the same target.onClick. Four of those
 * views, btn_report and the three lt_ rows, are never stored on the fragment, which is why every
 * clickable view is remembered here. unbind reverses both steps and may be called only once per
 * binding.
 */
package com.dorritro.tb6000.pro.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.widget.MyChronometer;

public class BatteryFragment_ViewBinding implements Unbinder {
  /**
   * This field is null once unbind has run, and that null is what makes a second unbind throw.
   */
  private BatteryFragment target;

  private View btnStop1View;
  private View btnStopView;
  private View btnReportView;
  private View ltBatteryPowerView;
  private View ltChargingVoltageView;
  private View ltChargingElectricCurrentView;

  public BatteryFragment_ViewBinding(final BatteryFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws with the quoted field name if the id is absent from
    // source or the view has a different class, so a layout mismatch shows up at bind time.
    target.mChart2 = Utils.findRequiredViewAsType(source, R.id.lc_chart, "field 'mChart2'", LineChart.class);
    target.tvChargingElectricCurrent = Utils.findRequiredViewAsType(source, R.id.tv_charging_electric_current, "field 'tvChargingElectricCurrent'", TextView.class);
    target.img_battery_power = Utils.findRequiredViewAsType(source, R.id.img_battery_power, "field 'img_battery_power'", ImageView.class);
    target.img_charging_voltage = Utils.findRequiredViewAsType(source, R.id.img_charging_voltage, "field 'img_charging_voltage'", ImageView.class);
    target.img_charging_electric_current = Utils.findRequiredViewAsType(source, R.id.img_charging_electric_current, "field 'img_charging_electric_current'", ImageView.class);
    target.chronmeter = Utils.findRequiredViewAsType(source, R.id.chronmeter, "field 'chronmeter'", MyChronometer.class);
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.lt_button = Utils.findRequiredViewAsType(source, R.id.lt_button, "field 'lt_button'", LinearLayout.class);
    // For each stop button one lookup serves both the Button field and the listener, so the field
    // and the listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.btn_stop1, "field 'btn_stop1' and method 'onClick'");
    target.btn_stop1 = Utils.castView(view, R.id.btn_stop1, "field 'btn_stop1'", Button.class);
    btnStop1View = view;
    // onClick receives the clicked view, so one handler serves all six clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stop, "field 'btn_stop' and method 'onClick'");
    target.btn_stop = Utils.castView(view, R.id.btn_stop, "field 'btn_stop'", Button.class);
    btnStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_report, "method 'onClick'");
    btnReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three rows only get listeners. Since they have no fragment field, the references
    // stored here are the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.lt_battery_power, "method 'onClick'");
    ltBatteryPowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_charging_voltage, "method 'onClick'");
    ltChargingVoltageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_charging_electric_current, "method 'onClick'");
    ltChargingElectricCurrentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BatteryFragment target = this.target;
    // target is cleared before any view is released, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChart2 = null;
    target.tvChargingElectricCurrent = null;
    target.img_battery_power = null;
    target.img_charging_voltage = null;
    target.img_charging_electric_current = null;
    target.chronmeter = null;
    target.rlTime = null;
    target.tvHour = null;
    target.tvMinute = null;
    target.tvSecond = null;
    target.mRvList = null;
    target.lt_button = null;
    target.btn_stop1 = null;
    target.btn_stop = null;

    // Listeners are removed before the references are dropped, so the views stop holding anonymous
    // listeners that point back at the fragment.
    btnStop1View.setOnClickListener(null);
    btnStop1View = null;
    btnStopView.setOnClickListener(null);
    btnStopView = null;
    btnReportView.setOnClickListener(null);
    btnReportView = null;
    ltBatteryPowerView.setOnClickListener(null);
    ltBatteryPowerView = null;
    ltChargingVoltageView.setOnClickListener(null);
    ltChargingVoltageView = null;
    ltChargingElectricCurrentView.setOnClickListener(null);
    ltChargingElectricCurrentView = null;
  }
}
