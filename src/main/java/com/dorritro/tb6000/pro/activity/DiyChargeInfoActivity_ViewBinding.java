/*
 * Binds DiyChargeInfoActivity's tab layout, CustomViewPager and v_back container to its fields,
 * and clears them in unbind. No listeners are attached here, so v_back gets no click behaviour
 * from this class.
 */
package com.dorritro.tb6000.pro.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.widget.CustomViewPager;

public class DiyChargeInfoActivity_ViewBinding implements Unbinder {
  private DiyChargeInfoActivity target;

  public DiyChargeInfoActivity_ViewBinding(DiyChargeInfoActivity target) {
    // Searches from the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DiyChargeInfoActivity_ViewBinding(DiyChargeInfoActivity target, View source) {
    this.target = target;

    // Each typed lookup throws IllegalStateException if the id is absent or the view has another
    // class.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomViewPager.class);
    target.v_back = Utils.findRequiredViewAsType(source, R.id.v_back, "field 'v_back'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DiyChargeInfoActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.v_back = null;
  }
}
