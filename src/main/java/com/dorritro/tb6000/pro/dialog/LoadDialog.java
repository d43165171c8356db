/*
 * Shows a loading dialog with an optional title and message, sized to 60% of the display width in
 * portrait or 40% in landscape. It installs no click handlers, and show() makes it non-cancelable,
 * so only a call to dismiss() closes it in that case. setTitile and setMessage return this for
 * chaining before or after show().
 */
package com.dorritro.tb6000.pro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorritro.lms.sdk.utils.SystemUtil;
import com.dorritro.tb6000.pro.R;

public class LoadDialog {

    private Dialog mDialog = null;
    TextView mTvTitle, mTvMessage;

    public LoadDialog(Context context) {
        this(context,"");
    }

    /**
     * The context must be an Activity because of the cast below; an empty or null msg leaves the
     * layout's default message text.
     */
    public LoadDialog(Context context, String msg) {
        mDialog = new Dialog(context, R.style.loading_dialog);
        View view = View.inflate(context, R.layout.dialog_loading, null);
        initView(view);
        mDialog.setContentView(view);

        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        if (SystemUtil.isScreenOriatationPortrait(context)) {
            params.width = (int) (display.getWidth() * 0.6);
        }else {
            params.width = (int) (display.getWidth() * 0.4);
        }

        mDialog.getWindow().setAttributes(params);
        if (!TextUtils.isEmpty(msg)) {
            mTvMessage.setText(msg);
        }
    }

    private void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvMessage = view.findViewById(R.id.tv_message);
    }

    public LoadDialog setTitile(String titile) {
        mTvTitle.setText(titile);
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The two-argument form sets and reveals both views, while the one-argument form touches only
     * the message.
     */
    public LoadDialog setMessage(String titile, String msg) {
        mTvTitle.setText(titile);
        mTvMessage.setText(msg);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvMessage.setVisibility(View.VISIBLE);
        return this;
    }

    public LoadDialog setMessage(String msg) {
        mTvMessage.setText(msg);
        mTvMessage.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Calling this before show() has no lasting effect, since both show overloads set cancelable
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
        // The isShowing check makes repeated dismiss calls harmless no-ops.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();

        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

}
