/*
 * Shows a progress dialog with a title, a message and a ProgressBar, sized to 70% of the display
 * width in portrait or 50% in landscape. After construction a caller can update the message and
 * the bar through the chained setters. Because show() makes the dialog non-cancelable and it
 * installs no click handlers, in that case it stays open until dismiss() is called.
 */
package com.dorritro.tb6000.pro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorritro.lms.sdk.utils.SystemUtil;
import com.dorritro.tb6000.pro.R;

public class PreliminaryTestDialog {

    private Dialog mDialog = null;
    TextView mTvTitle, mTvMessage;
    ProgressBar pbLoad;

    public PreliminaryTestDialog(Context context) {
        this(context,"");
    }

    /**
     * The context must be an Activity, since it is cast to reach the window manager; an empty or
     * null msg keeps the layout's default text.
     */
    public PreliminaryTestDialog(Context context, String msg) {
        mDialog = new Dialog(context, R.style.loading_dialog);
        View view = View.inflate(context, R.layout.dialog_preliminary_test, null);
        initView(view);
        mDialog.setContentView(view);


        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        if (SystemUtil.isScreenOriatationPortrait(context)) {
            params.width = (int) (display.getWidth() * 0.7);
        }else {
            params.width = (int) (display.getWidth() * 0.5);
        }

        mDialog.getWindow().setAttributes(params);
        if (!TextUtils.isEmpty(msg)) {
            mTvMessage.setText(msg);
        }
    }

    private void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvMessage = view.findViewById(R.id.tv_message);
        pbLoad = view.findViewById(R.id.pb_load);
    }

    public PreliminaryTestDialog setTitile(String titile) {
        mTvTitle.setText(titile);
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The two-argument form sets and reveals both title and message, while the one-argument form
     * touches only the message.
     */
    public PreliminaryTestDialog setMessage(String titile, String msg) {
        mTvTitle.setText(titile);
        mTvMessage.setText(msg);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvMessage.setVisibility(View.VISIBLE);
        return this;
    }

    public PreliminaryTestDialog setMessage(String msg) {
        mTvMessage.setText(msg);
        mTvMessage.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Passes the value straight to ProgressBar.setProgress, which clamps it to the bar's range;
     * e.g. with a maximum of 100, a value of 150 shows as a full bar.
     */
    public PreliminaryTestDialog setProgress(int progress) {
        pbLoad.setProgress(progress);
        return this;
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
        // The isShowing check makes dismiss a no-op when the dialog is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();

        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

}
