/*
 * Wires TestManagementActivity to its layout with ButterKnife. It finds the three test rows by id,
 * stores them in the activity's fields and gives each a debouncing click listener that forwards to
 * the activity's onClick. The one-argument constructor binds against the window's decor view.
 * unbind undoes all of this and may run only once.
 */
package com.dorritro.tb6000.pro.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;

public class TestManagementActivity_ViewBinding implements Unbinder {
  private TestManagementActivity target;

  /**
   * Kept so unbind can detach the listeners after the activity's fields have been cleared.
   */
  private View batteryTestView;
  private View chargeTestView;
  private View crankingTestView;

  public TestManagementActivity_ViewBinding(TestManagementActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public TestManagementActivity_ViewBinding(final TestManagementActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from the inflated layout,
    // so layout ids and bindings must match.
    view = Utils.findRequiredView(source, R.id.rl_battery_test, "field 'rlBatteryTest' and method 'onClick'");
    target.rlBatteryTest = Utils.castView(view, R.id.rl_battery_test, "field 'rlBatteryTest'", RelativeLayout.class);
    batteryTestView = view;
    // The debouncing listener drops a second click until the first has been handled. This sits on
    // top of the activity's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_charge_test, "field 'rlChargeTest' and method 'onClick'");
    target.rlChargeTest = Utils.castView(view, R.id.rl_charge_test, "field 'rlChargeTest'", RelativeLayout.class);
    chargeTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cranking_test, "field 'rlCrankingTest' and method 'onClick'");
    target.rlCrankingTest = Utils.castView(view, R.id.rl_cranking_test, "field 'rlCrankingTest'", RelativeLayout.class);
    crankingTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TestManagementActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBatteryTest = null;
    target.rlChargeTest = null;
    target.rlCrankingTest = null;

    batteryTestView.setOnClickListener(null);
    batteryTestView = null;
    chargeTestView.setOnClickListener(null);
    chargeTestView = null;
    crankingTestView.setOnClickListener(null);
    crankingTestView = null;
  }
}
