/*
 * Looks up HomeFragment's views in the given root, stores seven of them in the fragment's fields
 * and attaches click forwarders to five. The constructor must run once the fragment's view exists,
 * and unbind() reverses both steps exactly once. The fragment reads its fields between the two
 * calls.
 */
package com.dorritro.tb6000.pro.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;

/**
 * Binds HomeFragment's connection banner and its entry tiles. Five views send clicks to the same
 * target.onClick, which tells them apart by view id.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind() nulls it, and a second unbind() then throws.
   */
  private HomeFragment target;

  /**
   * These references exist only so unbind() can detach listeners. The fragment's own fields are
   * cleared separately.
   */
  private View bluetoothConnectLayView;
  private View rlIntelligentChargingView;
  private View rlBleConnectView;
  private View rlTestManagementView;
  private View rlQuickChargeView;

  /**
   * ButterKnife's findRequiredView throws when an id is missing from source, and castView throws
   * on a wrong type. A layout without any of these ids therefore fails here rather than later in
   * the fragment.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The banner is both a field and a click target, so it is found once and used for both.
    view = Utils.findRequiredView(source, R.id.bluetooth_connect_lay, "field 'bluetoothConnectLay' and method 'onClick'");
    target.bluetoothConnectLay = Utils.castView(view, R.id.bluetooth_connect_lay, "field 'bluetoothConnectLay'", RelativeLayout.class);
    bluetoothConnectLayView = view;
    // The debouncing listener ignores further clicks on any such listener until the main thread
    // re-enables them. A quick double tap across tiles therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get fields only, with no listeners.
    target.bluetoothConnectImg = Utils.findRequiredViewAsType(source, R.id.bluetooth_connect_img, "field 'bluetoothConnectImg'", ImageView.class);
    target.bluetoothConnectText = Utils.findRequiredViewAsType(source, R.id.bluetooth_connect_text, "field 'bluetoothConnectText'", TextView.class);
    target.bluetoothConnectStats = Utils.findRequiredViewAsType(source, R.id.bluetooth_connect_stats, "field 'bluetoothConnectStats'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.imgBle = Utils.findRequiredViewAsType(source, R.id.img_ble, "field 'imgBle'", ImageView.class);
    target.tvBleState = Utils.findRequiredViewAsType(source, R.id.tv_ble_state, "field 'tvBleState'", TextView.class);
    // These tiles are wired only for clicks and get no fragment field. Each view is kept so
    // unbind() can detach its listener.
    view = Utils.findRequiredView(source, R.id.rl_intelligent_charging, "method 'onClick'");
    rlIntelligentChargingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ble_connect, "method 'onClick'");
    rlBleConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_test_management, "method 'onClick'");
    rlTestManagementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_quick_charge, "method 'onClick'");
    rlQuickChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Guard that makes unbind() single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields keeps it from touching views of a destroyed layout.
    target.bluetoothConnectLay = null;
    target.bluetoothConnectImg = null;
    target.bluetoothConnectText = null;
    target.bluetoothConnectStats = null;
    target.progressBar = null;
    target.imgBle = null;
    target.tvBleState = null;

    // Each anonymous listener captures target. Detaching them stops the views from keeping the
    // fragment reachable after unbind.
    bluetoothConnectLayView.setOnClickListener(null);
    bluetoothConnectLayView = null;
    rlIntelligentChargingView.setOnClickListener(null);
    rlIntelligentChargingView = null;
    rlBleConnectView.setOnClickListener(null);
    rlBleConnectView = null;
    rlTestManagementView.setOnClickListener(null);
    rlTestManagementView = null;
    rlQuickChargeView.setOnClickListener(null);
    rlQuickChargeView = null;
  }
}
