/*
 * Connects MainActivity's view fields to views found under a root view, and sends taps on seven of
 * those views to the activity's single onClick method through debouncing listeners. The
 * one-argument constructor uses the window's decor view as that root. The two-argument constructor
 * does the lookups and keeps each clickable view in a field so that unbind can later detach its
 * listener. unbind nulls the activity's fields and those listeners, and it can run only once for
 * each binding.
 */
package com.dorritro.tb6000.pro.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.widget.MarqueeTextView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets this to null and checks that null to refuse a second call.
   */
  private MainActivity target;

  /**
   * Each of the seven ...ClickView fields holds a view that received a listener here, so unbind
   * clears exactly those listeners.
   */
  private View btStateClickView;

  private View batteryTestClickView;

  private View chargeTestClickView;

  private View crankingTestClickView;

  private View chargeClickView;

  private View testHistoryClickView;

  private View settingClickView;

  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's top-level view, so the lookups below search the activity's
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source has no view with this id and puts the description in the
    // message. A layout that lacks any of these views therefore fails here at bind time, not later
    // with a null field.
    view = Utils.findRequiredView(source, R.id.tv_bt_state, "field 'mTvBluetoothState' and method 'onClick'");
    // castView checks the found view against TextView and throws, with the description, if the
    // type does not match.
    target.mTvBluetoothState = Utils.castView(view, R.id.tv_bt_state, "field 'mTvBluetoothState'", TextView.class);
    btStateClickView = view;
    // The debouncing listener ignores further taps until the re-enable it posts after a click has
    // run, so a quick double tap reaches onClick once. Every button sends its tap to the same
    // onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType combines the lookup and the type check. Views bound this way get no
    // listener, so they have no click-view field.
    target.mTvBtState = Utils.findRequiredViewAsType(source, R.id.mtv_marquee, "field 'mTvBtState'", MarqueeTextView.class);
    target.btnBatteryTestBg = Utils.findRequiredViewAsType(source, R.id.btn_battery_test_bg, "field 'btnBatteryTestBg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_battery_test, "field 'btnBatteryTest' and method 'onClick'");
    target.btnBatteryTest = Utils.castView(view, R.id.btn_battery_test, "field 'btnBatteryTest'", TextView.class);
    batteryTestClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_charge_test, "field 'btnChargeTest' and method 'onClick'");
    target.btnChargeTest = Utils.castView(view, R.id.btn_charge_test, "field 'btnChargeTest'", TextView.class);
    chargeTestClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnChargeTestBg = Utils.findRequiredViewAsType(source, R.id.btn_charge_test_bg, "field 'btnChargeTestBg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cranking_test, "field 'btnCrankingTest' and method 'onClick'");
    target.btnCrankingTest = Utils.castView(view, R.id.btn_cranking_test, "field 'btnCrankingTest'", TextView.class);
    crankingTestClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnCrankingTestBg = Utils.findRequiredViewAsType(source, R.id.btn_cranking_test_bg, "field 'btnCrankingTestBg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_charge, "field 'btnCharge' and method 'onClick'");
    target.btnCharge = Utils.castView(view, R.id.btn_charge, "field 'btnCharge'", TextView.class);
    chargeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btn_charge_bg = Utils.findRequiredViewAsType(source, R.id.btn_charge_bg, "field 'btn_charge_bg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_test_history, "field 'btnTestHistory' and method 'onClick'");
    target.btnTestHistory = Utils.castView(view, R.id.btn_test_history, "field 'btnTestHistory'", TextView.class);
    testHistoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnTestHistoryBg = Utils.findRequiredViewAsType(source, R.id.btn_test_history_bg, "field 'btnTestHistoryBg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClick'");
    target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", TextView.class);
    settingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnSettingBg = Utils.findRequiredViewAsType(source, R.id.btn_setting_bg, "field 'btnSettingBg'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and set to null before any work, so a second unbind throws
    // below instead of touching the views again.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mTvBluetoothState = null;
    target.mTvBtState = null;
    target.btnBatteryTestBg = null;
    target.btnBatteryTest = null;
    target.btnChargeTest = null;
    target.btnChargeTestBg = null;
    target.btnCrankingTest = null;
    target.btnCrankingTestBg = null;
    target.btnCharge = null;
    target.btn_charge_bg = null;
    target.btnTestHistory = null;
    target.btnTestHistoryBg = null;
    target.btnSetting = null;
    target.btnSettingBg = null;

    // Each listener refers to the activity. Clearing the listeners and the stored views removes
    // those links from the views back to the activity.
    btStateClickView.setOnClickListener(null);
    btStateClickView = null;
    batteryTestClickView.setOnClickListener(null);
    batteryTestClickView = null;
    chargeTestClickView.setOnClickListener(null);
    chargeTestClickView = null;
    crankingTestClickView.setOnClickListener(null);
    crankingTestClickView = null;
    chargeClickView.setOnClickListener(null);
    chargeClickView = null;
    testHistoryClickView.setOnClickListener(null);
    testHistoryClickView = null;
    settingClickView.setOnClickListener(null);
    settingClickView = null;
  }
}
