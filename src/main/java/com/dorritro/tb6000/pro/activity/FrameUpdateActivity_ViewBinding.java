/*
 * Binds FrameUpdateActivity's views by resource id into its fields and routes update-button clicks
 * to its onClick through a debouncing listener. unbind reverses this by nulling the fields and
 * detaching the listener.
 */
package com.dorritro.tb6000.pro.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;

public class FrameUpdateActivity_ViewBinding implements Unbinder {
  private FrameUpdateActivity target;

  private View bluetoothUpdateBtnView;

  public FrameUpdateActivity_ViewBinding(FrameUpdateActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public FrameUpdateActivity_ViewBinding(final FrameUpdateActivity target, View source) {
    this.target = target;

    target.tvUpdateTip = Utils.findRequiredViewAsType(source, R.id.tv_update_tip, "field 'tvUpdateTip'", TextView.class);
    target.bluetoothUpdateInfoText = Utils.findRequiredViewAsType(source, R.id.bluetooth_update_info_text, "field 'bluetoothUpdateInfoText'", TextView.class);
    target.bluetoothUpdateVersionText = Utils.findRequiredViewAsType(source, R.id.bluetooth_update_version_text, "field 'bluetoothUpdateVersionText'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    View view;
    // The button view is kept in its own field so unbind can detach its click listener later.
    view = Utils.findRequiredView(source, R.id.bluetooth_update_btn, "field 'bluetooth_update_btn' and method 'onClick'");
    target.bluetooth_update_btn = Utils.castView(view, R.id.bluetooth_update_btn, "field 'bluetooth_update_btn'", Button.class);
    bluetoothUpdateBtnView = view;
    // The debouncing listener drops rapid repeat taps before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSoftwareVersion = Utils.findRequiredViewAsType(source, R.id.tv_software_version, "field 'tvSoftwareVersion'", TextView.class);
    target.bluetoothUpdateTipText = Utils.findRequiredViewAsType(source, R.id.bluetooth_update_tip_text, "field 'bluetoothUpdateTipText'", TextView.class);
  }

  @Override
  public void unbind() {
    FrameUpdateActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUpdateTip = null;
    target.bluetoothUpdateInfoText = null;
    target.bluetoothUpdateVersionText = null;
    target.tv_tips = null;
    target.bluetooth_update_btn = null;
    target.tvSoftwareVersion = null;
    target.bluetoothUpdateTipText = null;

    // The listener is removed from the kept view itself, since the target's button field was
    // nulled just above.
    bluetoothUpdateBtnView.setOnClickListener(null);
    bluetoothUpdateBtnView = null;
  }
}
