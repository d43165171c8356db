/*
 * Binds BatteryTestResultActivity's five view fields and hooks its back, share and print controls
 * to the activity's onClick. Those three views are kept here so unbind can remove their listeners.
 * Every lookup is required and throws, naming the field or method, if the layout lacks the id.
 * unbind nulls the fields and listeners and throws if called a second time.
 */
package com.dorritro.tb6000.pro.activity.battery;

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

public class BatteryTestResultActivity_ViewBinding implements Unbinder {
    private BatteryTestResultActivity target;
    private View vBackView;
    private View tvShareView;
    private View printBtnView;

    /**
     * The decor view is the lookup root, so the activity's content must already be set.
     */
    public BatteryTestResultActivity_ViewBinding(BatteryTestResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BatteryTestResultActivity_ViewBinding(final BatteryTestResultActivity target, View source) {
        this.target = target;

        View view;
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        target.circleResultView = Utils.findRequiredViewAsType(source, R.id.circle_result_view, "field 'circleResultView'", CircleVoltageResultView.class);
        target.batteryResultTipText = Utils.findRequiredViewAsType(source, R.id.battery_result_tip_text, "field 'batteryResultTipText'", TextView.class);
        target.resultLoadImg = Utils.findRequiredViewAsType(source, R.id.result_load_img, "field 'resultLoadImg'", ImageView.class);
        target.battery_report_lay = Utils.findRequiredViewAsType(source, R.id.battery_report_lay, "field 'battery_report_lay'", LinearLayout.class);
        // The three clickable views have no field in the activity, so only the listener is
        // attached, and the view is kept here for unbind.
        view = Utils.findRequiredView(source, R.id.v_back, "method 'onClick'");
        vBackView = view;
        // Debounced clicks: a second tap before the main thread runs the re-enable step posted by
        // the first is dropped, so one press cannot trigger two shares or saves.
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
        printBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BatteryTestResultActivity target = this.target;
        // Nulling target before anything else makes a repeated unbind fail at once rather than
        // touch views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvList = null;
        target.circleResultView = null;
        target.batteryResultTipText = null;
        target.resultLoadImg = null;
        target.battery_report_lay = null;

        // Detaching the listeners stops later clicks on these views from reaching the activity
        // after unbind.
        vBackView.setOnClickListener(null);
        vBackView = null;
        tvShareView.setOnClickListener(null);
        tvShareView = null;
        printBtnView.setOnClickListener(null);
        printBtnView = null;
    }
}
