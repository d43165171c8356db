/*
 * Binds the activity's view fields to views found by id under a root view.
 * Utils.findRequiredViewAsType fails as soon as a view is missing or has the wrong type. The
 * one-argument constructor takes the window's decor view as the root. unbind nulls every bound
 * field and the target, so calling it a second time throws IllegalStateException.
 */
package com.dorritro.tb6000.pro.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.widget.CustomViewPager;

public class AllRecordsActivity_ViewBinding implements Unbinder {
  private AllRecordsActivity target;

  public AllRecordsActivity_ViewBinding(AllRecordsActivity target) {
    // The decor view must already hold the inflated layout, so this binding can only succeed after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public AllRecordsActivity_ViewBinding(AllRecordsActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomViewPager.class);
    target.vBack = Utils.findRequiredViewAsType(source, R.id.v_back, "field 'vBack'", LinearLayout.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AllRecordsActivity target = this.target;
    // The target is cleared before the fields, so after this point the binding no longer refers to
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.vBack = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.tvTitle = null;
  }
}
