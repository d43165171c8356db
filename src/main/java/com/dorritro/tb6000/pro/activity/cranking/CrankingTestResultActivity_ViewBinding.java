/*
 * Connects the cranking result screen to its layout. It looks up the list, gauge, tip text, icon
 * and report layout by id into the activity's fields. The back, share and save-image buttons each
 * get their own debouncing listener, and all three call the same onClick, which switches on the
 * view id. The one-argument constructor binds against the window's decor view. unbind() clears the
 * five fields and removes the three listeners; it works once, and a second call throws
 * IllegalStateException.
 */
package com.dorritro.tb6000.pro.activity.cranking;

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

public class CrankingTestResultActivity_ViewBinding implements Unbinder {
  private CrankingTestResultActivity target;

  /**
   * The three button views are kept so that unbind can detach their listeners.
   */
  private View vBackView;

  private View tvShareView;

  private View chargingResultPrintBtnView;

  public CrankingTestResultActivity_ViewBinding(CrankingTestResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CrankingTestResultActivity_ViewBinding(final CrankingTestResultActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails the binding if the layout lacks the id or holds a view of another type.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.circleResultView = Utils.findRequiredViewAsType(source, R.id.circle_result_view, "field 'circleResultView'", CircleVoltageResultView.class);
    target.batteryResultTipText = Utils.findRequiredViewAsType(source, R.id.battery_result_tip_text, "field 'batteryResultTipText'", TextView.class);
    target.resultLoadImg = Utils.findRequiredViewAsType(source, R.id.result_load_img, "field 'resultLoadImg'", ImageView.class);
    target.battery_report_lay = Utils.findRequiredViewAsType(source, R.id.battery_report_lay, "field 'battery_report_lay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.v_back, "method 'onClick'");
    vBackView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run onClick
    // twice.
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
    // Clearing target first makes any later call fail at the null check.
    CrankingTestResultActivity target = this.target;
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
