/*
 * Connects FrameUpdate1Activity's four version and tip labels to their layout views and sends
 * clicks on the update button to the activity's onClick. The binding constructor assigns the
 * fields and the listener. unbind clears both so that the activity and its views stop referencing
 * each other, and a second call throws.
 */
package com.dorritro.tb6000.pro.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;

public class FrameUpdate1Activity_ViewBinding implements Unbinder {
  private FrameUpdate1Activity target;

  private View view7f090068;

  public FrameUpdate1Activity_ViewBinding(FrameUpdate1Activity target) {
    // This form binds against the activity's decor view, so the IDs must exist in the layout set
    // by init before binding runs.
    this(target, target.getWindow().getDecorView());
  }

  public FrameUpdate1Activity_ViewBinding(final FrameUpdate1Activity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the ID is absent or the view is
    // not a TextView.
    target.tvUpdateTip = Utils.findRequiredViewAsType(source, R.id.tv_update_tip, "field 'tvUpdateTip'", TextView.class);
    target.bluetoothUpdateInfoText = Utils.findRequiredViewAsType(source, R.id.bluetooth_update_info_text, "field 'bluetoothUpdateInfoText'", TextView.class);
    target.bluetoothUpdateVersionText = Utils.findRequiredViewAsType(source, R.id.bluetooth_update_version_text, "field 'bluetoothUpdateVersionText'", TextView.class);
    target.bluetoothUpdateTipText = Utils.findRequiredViewAsType(source, R.id.bluetooth_update_tip_text, "field 'bluetoothUpdateTipText'", TextView.class);
    view7f090068 = Utils.findRequiredView(source, R.id.bluetooth_update_btn, "method 'onClick'");
    // The debouncing listener ignores back-to-back taps, so a double tap triggers the update
    // handler only once.
    view7f090068.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FrameUpdate1Activity target = this.target;
    // The target doubles as a released flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUpdateTip = null;
    target.bluetoothUpdateInfoText = null;
    target.bluetoothUpdateVersionText = null;
    target.bluetoothUpdateTipText = null;

    // Detaching the listener before dropping the button reference releases the activity captured
    // by the anonymous listener.
    view7f090068.setOnClickListener(null);
    view7f090068 = null;
  }
}
