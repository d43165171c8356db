/*
 * Shows a fixed information dialog with a resistance label and a single confirm view that
 * dismisses it. The window is sized to 80% of the display width in portrait and 50% in landscape.
 * The no-argument show() makes it non-cancelable.
 */
package com.dorritro.tb6000.pro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.lms.sdk.utils.SystemUtil;
import com.dorritro.tb6000.pro.R;

public class InternalResistanceDialog {

    private Dialog mDialog = null;
    TextView tvReportBatteryResistance;
    TextView tvDetermine;

    public InternalResistanceDialog(Context context) {
        this(context,"");
    }

    /**
     * The context must be an Activity, since it is cast to reach the window manager.
     */
    public InternalResistanceDialog(Context context, String msg) {
        mDialog = new Dialog(context, R.style.loading_dialog);
        View view = View.inflate(context, R.layout.dialog_internal_resistance, null);
        initView(view);
        mDialog.setContentView(view);

        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        if (SystemUtil.isScreenOriatationPortrait(context)) {
            params.width = (int) (display.getWidth() * 0.8);
        }else {
            params.width = (int) (display.getWidth() * 0.5);
        }

        mDialog.getWindow().setAttributes(params);
    }

    private void initView(View view) {
        tvReportBatteryResistance = view.findViewById(R.id.tv_report_battery_resistance);
        tvDetermine = view.findViewById(R.id.tv_determine);
        // The label is read through ActivityUtils.getTopActivity(), so an activity must be in the
        // foreground when the dialog is built; the mΩ unit is appended after the localized text.
        tvReportBatteryResistance.setText(ActivityUtils.getTopActivity().getString(R.string.report_battery_resistance)+"mΩ");

        tvDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Calling this before show() has no lasting effect, because both show overloads set cancelable
     * again.
     */
    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void show(boolean canceledOnTouchOutside) {
        if (mDialog != null) {
            mDialog.setCancelable(canceledOnTouchOutside);
            mDialog.show();

        }
    }

    public void show() {
        if (mDialog != null) {
            mDialog.setCancelable(false);
            mDialog.show();

        }
    }

    public void dismiss() {
        // The isShowing check makes dismiss a no-op when the dialog is already closed, so calling
        // it twice does nothing extra.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();

        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

}
