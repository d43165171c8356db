/*
 * Binds BatteryRecordFragment's list, its two text views and its CustomBarChart by id. Each lookup
 * throws with the named field if the view is absent or of another class. unbind nulls those four
 * fields, and because it clears target first, it throws if called a second time.
 */
package com.dorritro.tb6000.pro.activity.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.widget.CustomBarChart;

public class BatteryRecordFragment_ViewBinding implements Unbinder {
  private BatteryRecordFragment target;

  public BatteryRecordFragment_ViewBinding(BatteryRecordFragment target, View source) {
    this.target = target;

    // No listeners are attached here, so unbind only has fields to clear.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'barChart'", CustomBarChart.class);
  }

  @Override
  public void unbind() {
    BatteryRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.tvRecord = null;
    target.tvUnit = null;
    target.barChart = null;
  }
}
