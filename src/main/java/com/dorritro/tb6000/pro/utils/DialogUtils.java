/*
 * Shows a full-screen, non-cancelable dialog filled with the dialog_upgrade layout and returns
 * that inflated view so the caller can update its widgets. A single static field holds the current
 * dialog, so each call dismisses the previous one before creating the next.
 */
package com.dorritro.tb6000.pro.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorritro.tb6000.pro.R;

/**
 * dialog utils
 */

public class DialogUtils {

    public static AlertDialog mkAlertbt_stDialog;

    public static View ShowUpgradeDialog(Activity context) {
        // Dismissing first ensures at most one upgrade dialog remains on screen at a time.
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(context, R.style.AlertDialog)
                .create();
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade, null);

        TextView tv_progress = inflate.findViewById(R.id.tv_progress);
        // The window's attributes are changed after show(), once the dialog has its window.
        DialogUtils.mkAlertbt_stDialog.show();
        DialogUtils.mkAlertbt_stDialog.setView(context.getLayoutInflater().inflate(R.layout.dialog_upgrade, null));
        DialogUtils.mkAlertbt_stDialog.setCancelable(false);
        Window window = DialogUtils.mkAlertbt_stDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        // This replaces the window content with inflate, so the view returned below is the one
        // actually displayed.
        DialogUtils.mkAlertbt_stDialog.getWindow().setContentView(inflate);

        return inflate;
    }
}
