/*
 * Connects MainNewActivity's view fields to views found by id under a layout root, and sends taps
 * on eight of those views to the activity's single onClick method through Butter Knife's Unbinder
 * contract. The constructor looks up each view, checks its type and stores it on the activity. For
 * each clickable view it also keeps a private reference, so unbind can detach that view's listener
 * later. unbind reverses this work exactly once: it clears the activity's fields, then the
 * listeners, and a second call fails.
 */
package com.dorritro.tb6000.pro;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.widget.MarqueeTextView;

public class MainNewActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null and treats that null as the sign that the
   * bindings are already cleared.
   */
  private MainNewActivity target;

  /**
   * Each of these View fields holds one view that was given a click listener. unbind nulls the
   * activity's own fields first, so it needs these separate references to remove the listeners
   * afterwards.
   */
  private View view7f090243;

  private View view7f090116;

  private View view7f0900c0;

  private View view7f0901c2;

  private View view7f0900e4;

  private View view7f090244;

  private View view7f090250;

  private View view7f090253;

  /**
   * Searches from the window's decor view, so this form only finds the views once the activity's
   * content view has been set.
   */
  public MainNewActivity_ViewBinding(MainNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id is searched for under source, so the same activity fields can be bound against any
   * inflated tree. Each lookup throws if the id is absent or the view has another type, so a
   * layout missing a listed view fails here at construction rather than at first use.
   */
  public MainNewActivity_ViewBinding(final MainNewActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the exception message says what
    // needed this view if it is missing.
    view = Utils.findRequiredView(source, R.id.tv_bt_state, "field 'mTvBluetoothState' and method 'onClick'");
    target.mTvBluetoothState = Utils.castView(view, R.id.tv_bt_state, "field 'mTvBluetoothState'", TextView.class);
    view7f090243 = view;
    // DebouncingOnClickListener ignores a click that arrives before its shared debounce window has
    // reset, so quick taps on two bound views give one onClick. All eight listeners pass the
    // tapped view on, and the activity tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only display state are found and type-checked in a single call and get no
    // listener.
    target.mTvBtState = Utils.findRequiredViewAsType(source, R.id.mtv_marquee, "field 'mTvBtState'", MarqueeTextView.class);
    target.btnBatteryTestBg = Utils.findRequiredViewAsType(source, R.id.btn_battery_test_bg, "field 'btnBatteryTestBg'", TextView.class);
    target.btnBatteryTest = Utils.findRequiredViewAsType(source, R.id.btn_battery_test, "field 'btnBatteryTest'", TextView.class);
    target.btnChargeTest = Utils.findRequiredViewAsType(source, R.id.btn_charge_test, "field 'btnChargeTest'", TextView.class);
    target.btnChargeTestBg = Utils.findRequiredViewAsType(source, R.id.btn_charge_test_bg, "field 'btnChargeTestBg'", TextView.class);
    target.btnCrankingTest = Utils.findRequiredViewAsType(source, R.id.btn_cranking_test, "field 'btnCrankingTest'", TextView.class);
    target.btnCrankingTestBg = Utils.findRequiredViewAsType(source, R.id.btn_cranking_test_bg, "field 'btnCrankingTestBg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_battery_test, "field 'rlBatteryTest' and method 'onClick'");
    target.rlBatteryTest = Utils.castView(view, R.id.rl_battery_test, "field 'rlBatteryTest'", RelativeLayout.class);
    view7f090116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnCharge = Utils.findRequiredViewAsType(source, R.id.btn_charge, "field 'btnCharge'", TextView.class);
    target.btn_charge_bg = Utils.findRequiredViewAsType(source, R.id.btn_charge_bg, "field 'btn_charge_bg'", TextView.class);
    target.btnTestHistory = Utils.findRequiredViewAsType(source, R.id.btn_test_history, "field 'btnTestHistory'", TextView.class);
    target.btnTestHistoryBg = Utils.findRequiredViewAsType(source, R.id.btn_test_history_bg, "field 'btnTestHistoryBg'", TextView.class);
    target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btnSetting'", TextView.class);
    target.btnSettingBg = Utils.findRequiredViewAsType(source, R.id.btn_setting_bg, "field 'btnSettingBg'", TextView.class);
    target.bluetoothConnectText = Utils.findRequiredViewAsType(source, R.id.bluetooth_connect_text, "field 'bluetoothConnectText'", TextView.class);
    target.bluetoothConnectStats = Utils.findRequiredViewAsType(source, R.id.bluetooth_connect_stats, "field 'bluetoothConnectStats'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bluetooth_connect_lay, "field 'bluetoothConnectLay' and method 'onClick'");
    target.bluetoothConnectLay = Utils.castView(view, R.id.bluetooth_connect_lay, "field 'bluetoothConnectLay'", RelativeLayout.class);
    view7f0900c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bluetoothConnectImg = Utils.findRequiredViewAsType(source, R.id.bluetooth_connect_img, "field 'bluetoothConnectImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_charge, "field 'rlCharge' and method 'onClick'");
    target.rlCharge = Utils.castView(view, R.id.rl_charge, "field 'rlCharge'", RelativeLayout.class);
    view7f0901c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_test_history, "field 'rlTestHistory' and method 'onClick'");
    target.rlTestHistory = Utils.castView(view, R.id.rl_test_history, "field 'rlTestHistory'", RelativeLayout.class);
    view7f0900e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn_setting, "field 'rlSetting' and method 'onClick'");
    target.rlSetting = Utils.castView(view, R.id.rl_btn_setting, "field 'rlSetting'", RelativeLayout.class);
    view7f090244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_charge_test, "field 'rlChargeTest' and method 'onClick'");
    target.rlChargeTest = Utils.castView(view, R.id.rl_charge_test, "field 'rlChargeTest'", RelativeLayout.class);
    view7f090250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cranking_test, "field 'rlCrankingTest' and method 'onClick'");
    target.rlCrankingTest = Utils.castView(view, R.id.rl_cranking_test, "field 'rlCrankingTest'", RelativeLayout.class);
    view7f090253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be collected even while the activity
    // object lives on. Any code that reads these fields after unbind gets null.
    target.mTvBluetoothState = null;
    target.mTvBtState = null;
    target.btnBatteryTestBg = null;
    target.btnBatteryTest = null;
    target.btnChargeTest = null;
    target.btnChargeTestBg = null;
    target.btnCrankingTest = null;
    target.btnCrankingTestBg = null;
    target.rlBatteryTest = null;
    target.btnCharge = null;
    target.btn_charge_bg = null;
    target.btnTestHistory = null;
    target.btnTestHistoryBg = null;
    target.btnSetting = null;
    target.btnSettingBg = null;
    target.bluetoothConnectText = null;
    target.bluetoothConnectStats = null;
    target.bluetoothConnectLay = null;
    target.bluetoothConnectImg = null;
    target.rlCharge = null;
    target.rlTestHistory = null;
    target.rlSetting = null;
    target.rlChargeTest = null;
    target.rlCrankingTest = null;

    // Each anonymous listener captures the activity. Without this step, a view that outlives the
    // binding would keep the activity reachable and would still send clicks to it.
    view7f090243.setOnClickListener(null);
    view7f090243 = null;
    view7f090116.setOnClickListener(null);
    view7f090116 = null;
    view7f0900c0.setOnClickListener(null);
    view7f0900c0 = null;
    view7f0901c2.setOnClickListener(null);
    view7f0901c2 = null;
    view7f0900e4.setOnClickListener(null);
    view7f0900e4 = null;
    view7f090244.setOnClickListener(null);
    view7f090244 = null;
    view7f090250.setOnClickListener(null);
    view7f090250 = null;
    view7f090253.setOnClickListener(null);
    view7f090253 = null;
  }
}
