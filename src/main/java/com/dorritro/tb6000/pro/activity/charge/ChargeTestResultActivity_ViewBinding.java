/*
 * Binds five views of the charge test result layout into fields of the activity and sends clicks
 * on the back, share and print views to the activity's single onClick. unbind reverses this: it
 * clears each field and listener and drops the target, so a binding can be unbound only once.
 */
package com.dorritro.tb6000.pro.activity.charge;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.widget.CircleVoltageResultView;

public class ChargeTestResultActivity_ViewBinding implements Unbinder {
  private ChargeTestResultActivity target;

  /**
   * The click views are kept here as well as in the activity, so that unbind can detach their
   * listeners.
   */
  private View vBackView;

  private View tvShareView;

  private View chargingResultPrintBtnView;

  /**
   * The window's decor view is the root, so each id is looked up across the whole activity layout.
   */
  public ChargeTestResultActivity_ViewBinding(ChargeTestResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChargeTestResultActivity_ViewBinding(final ChargeTestResultActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing or has the wrong view
    // type, so a layout mismatch fails at bind time rather than as a later null.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.circleResultView = Utils.findRequiredViewAsType(source, R.id.circle_result_view, "field 'circleResultView'", CircleVoltageResultView.class);
    target.batteryResultTipText = Utils.findRequiredViewAsType(source, R.id.battery_result_tip_text, "field 'batteryResultTipText'", TextView.class);
    target.resultLoadImg = Utils.findRequiredViewAsType(source, R.id.result_load_img, "field 'resultLoadImg'", ImageView.class);
    target.battery_report_lay = Utils.findRequiredViewAsType(source, R.id.battery_report_lay, "field 'battery_report_lay'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.v_back, "method 'onClick'");
    vBackView = view;
    // The debouncing listener drops a rapid repeat click, so one quick double tap runs onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.charging_result_print_btn, "method 'onClick'");
    chargingResultPrintBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChargeTestResultActivity target = this.target;
    // Clearing target first makes a second unbind fail here, before any nulled view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.circleResultView = null;
    target.batteryResultTipText = null;
    target.resultLoadImg = null;
    target.battery_report_lay = null;

    vBackView.setOnClickListener(null);
    vBackView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    chargingResultPrintBtnView.setOnClickListener(null);
    chargingResultPrintBtnView = null;
  }
}
