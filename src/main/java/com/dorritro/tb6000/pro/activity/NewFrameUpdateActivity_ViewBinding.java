/*
 * Binds NewFrameUpdateActivity's views. The constructor looks up six display views and four
 * clickable views under a root view and writes each into the activity's package-visible field. It
 * points all four clickable views at the activity's single onClick(View), which must tell them
 * apart by id, and each listener drops rapid repeated clicks. The clickable views are also kept in
 * this object's own fields so unbind() can detach their listeners after nulling the activity
 * fields. unbind() may run only once, and this object holds the activity until then.
 */
package com.dorritro.tb6000.pro.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;

public class NewFrameUpdateActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private NewFrameUpdateActivity target;

  /**
   * Clickable views are kept here as well, because unbind() nulls the activity's fields before it
   * removes the listeners.
   */
  private View imgAppTipsView;

  private View bluetoothUpdateBtnBleView;

  private View bluetoothUpdateBtnAppView;

  private View imgBleTipsView;

  /**
   * Searches the whole window by using its decor view as the root, so the activity's content view
   * must already be set.
   */
  public NewFrameUpdateActivity_ViewBinding(NewFrameUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewFrameUpdateActivity_ViewBinding(final NewFrameUpdateActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, with the quoted description in its message, if the
    // id is absent from the layout. It also throws if the view is not the requested LinearLayout,
    // RelativeLayout or TextView.
    target.lt_error_version = Utils.findRequiredViewAsType(source, R.id.lt_error_version, "field 'lt_error_version'", LinearLayout.class);
    target.rl_version = Utils.findRequiredViewAsType(source, R.id.rl_version, "field 'rl_version'", RelativeLayout.class);
    target.tv_ble_present_version = Utils.findRequiredViewAsType(source, R.id.tv_ble_present_version, "field 'tv_ble_present_version'", TextView.class);
    target.tv_app_present_version = Utils.findRequiredViewAsType(source, R.id.tv_app_present_version, "field 'tv_app_present_version'", TextView.class);
    target.tv_ble_latest_version = Utils.findRequiredViewAsType(source, R.id.tv_ble_latest_version, "field 'tv_ble_latest_version'", TextView.class);
    target.tv_app_latest_version = Utils.findRequiredViewAsType(source, R.id.tv_app_latest_version, "field 'tv_app_latest_version'", TextView.class);
    // The view is looked up once and reused for both the field cast and the listener, so the field
    // and the click source are the same object.
    view = Utils.findRequiredView(source, R.id.img_app_tips, "field 'img_app_tips' and method 'onClick'");
    target.img_app_tips = Utils.castView(view, R.id.img_app_tips, "field 'img_app_tips'", ImageView.class);
    imgAppTipsView = view;
    // Every listener forwards the clicked view to the same onClick, so the activity branches on
    // the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bluetooth_update_btn_ble, "field 'bluetooth_update_btn_ble' and method 'onClick'");
    target.bluetooth_update_btn_ble = Utils.castView(view, R.id.bluetooth_update_btn_ble, "field 'bluetooth_update_btn_ble'", TextView.class);
    bluetoothUpdateBtnBleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bluetooth_update_btn_app, "field 'bluetooth_update_btn_app' and method 'onClick'");
    target.bluetooth_update_btn_app = Utils.castView(view, R.id.bluetooth_update_btn_app, "field 'bluetooth_update_btn_app'", TextView.class);
    bluetoothUpdateBtnAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_ble_tips, "field 'img_ble_tips' and method 'onClick'");
    target.img_ble_tips = Utils.castView(view, R.id.img_ble_tips, "field 'img_ble_tips'", ImageView.class);
    imgBleTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewFrameUpdateActivity target = this.target;
    // A second call finds the target already null and fails here rather than touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lt_error_version = null;
    target.rl_version = null;
    target.tv_ble_present_version = null;
    target.tv_app_present_version = null;
    target.tv_ble_latest_version = null;
    target.tv_app_latest_version = null;
    target.img_app_tips = null;
    target.bluetooth_update_btn_ble = null;
    target.bluetooth_update_btn_app = null;
    target.img_ble_tips = null;

    // The listeners are removed so the views no longer hold the anonymous listeners, which
    // reference the activity through the captured target.
    imgAppTipsView.setOnClickListener(null);
    imgAppTipsView = null;
    bluetoothUpdateBtnBleView.setOnClickListener(null);
    bluetoothUpdateBtnBleView = null;
    bluetoothUpdateBtnAppView.setOnClickListener(null);
    bluetoothUpdateBtnAppView = null;
    imgBleTipsView.setOnClickListener(null);
    imgBleTipsView = null;
  }
}
