/*
 * Shows the account header and turns taps on six rows into screen launches, some of them behind
 * checks. onResume rebuilds the header from LMS each time: when signed in it shows the profile
 * through setInfo, fetching one first when none is held locally; when signed out it shows the
 * sign-in prompt. onClick branches on the view id. The firmware update row needs a connected
 * device, a login and a network, and the feedback row needs a login.
 */
package com.dorritro.tb6000.pro.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dorritro.ble.BluetoothManager;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.activity.LmsLoginActivity;
import com.dorritro.lms.sdk.bean.PersonInfoBean;
import com.dorritro.lms.sdk.listener.IPersonCallback;
import com.dorritro.lms.sdk.utils.NetworkUtil;
import com.dorritro.lms.sdk.weiget.TToast;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.BleListActivity;
import com.dorritro.tb6000.pro.activity.FeedbackActivity;
import com.dorritro.tb6000.pro.activity.LanguageActivity;
import com.dorritro.tb6000.pro.activity.NewFrameUpdateActivity;
import com.dorritro.tb6000.pro.activity.SettingActivity;
import com.dorritro.tb6000.pro.activity.VersionActivity;
import com.dorritro.tb6000.pro.base.BaseFragment;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;

/**
 * "My" tab of the home screen: the account header (sign in, or the account when signed in) and
 * rows for language, firmware update, feedback, about and settings.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    TextView mTvName;
    ImageView mIvHead;

    @Override
    public View init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // These fields are assigned only here, so they stay null until init has run.
        mTvName = view.findViewById(R.id.tv_name);
        mIvHead = view.findViewById(R.id.iv_head);
        // All six rows send their clicks to this fragment, and onClick tells them apart by id.
        view.findViewById(R.id.ll_head).setOnClickListener(this);
        view.findViewById(R.id.tv_language).setOnClickListener(this);
        view.findViewById(R.id.tv_frame_update).setOnClickListener(this);
        view.findViewById(R.id.tv_feedback).setOnClickListener(this);
        view.findViewById(R.id.tv_version).setOnClickListener(this);
        view.findViewById(R.id.btn_setting).setOnClickListener(this);
        return view;
    }

    /**
     * Runs on every return to the tab, so a sign-in or sign-out made elsewhere shows up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (LMS.getInstance().isLogin()) {
            // A profile held locally is used directly; only a null one leads to getUserInfo.
            PersonInfoBean bean = LMS.getInstance().getLocalUserInfo();
            if (bean == null) {
                // The header changes only when this callback arrives; a null profile in it leaves
                // the header unchanged.
                LMS.getInstance().getUserInfo(new IPersonCallback() {
                    @Override
                    public void callback(PersonInfoBean personInfoBean) {
                        setInfo(personInfoBean);
                    }
                });
            } else {
                setInfo(bean);
            }
        } else {
            // When signed out, any name or picture from an earlier session is replaced by the
            // sign-in text and the default logo.
            mTvName.setText(R.string.lms_app_sign_in);
            mIvHead.setImageResource(R.mipmap.ic_lms_default_logo);
        }
    }

    private void setInfo(PersonInfoBean bean) {
        // A null profile leaves the current name and picture in place.
        if (bean == null) {
            return;
        }
        mTvName.setText(bean.getUserName());
        // The default logo shows while the picture loads and also when loading fails; the picture
        // is cropped to a circle.
        Glide.with(mContext)
                .load(bean.getUrl())
                .placeholder(R.mipmap.ic_lms_default_logo)
                .error(R.mipmap.ic_lms_default_logo)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mIvHead);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_head) {
            // Signed in opens the LMS account screen; signed out starts LmsLoginActivity directly,
            // while the other rows use activityLogin.
            if (LMS.getInstance().isLogin()) {
                LMS.getInstance().activityUserInfo();
            } else {
                startActivity(new Intent(mContext, LmsLoginActivity.class));
            }
        } else if (id == R.id.tv_language) {
            // Started from the activity: MainTheNewActivity handles result code 200 (apply the
            // language and restart itself).
            getActivity().startActivityForResult(new Intent(mContext, LanguageActivity.class), 100);
        } else if (id == R.id.tv_frame_update) {
            // Checks run in order: device connection, then login, then network.
            if (BluetoothManager.getInstance().isConnected()) {
                if (LMS.getInstance().isLogin()) {
                    if (!NetworkUtil.isConnected(mContext)) {
                        // Connected and signed in but offline: a toast shows and the update screen
                        // is not opened.
                        TToast.shortToast(mContext, R.string.lms_setting_http_error);
                    } else {
                        startActivity(new Intent(mContext, NewFrameUpdateActivity.class));
                    }
                } else {
                    // Connected but signed out: login is offered instead of the update screen.
                    LMS.getInstance().activityLogin();
                }
            } else {
                // With no device connected, the connect dialog comes before any other check.
                showConnectDialog();
            }
        } else if (id == R.id.tv_feedback) {
            // Feedback needs only a login; there is no connection or network check here.
            if (LMS.getInstance().isLogin()) {
                startActivity(new Intent(mContext, FeedbackActivity.class));
            } else {
                LMS.getInstance().activityLogin();
            }
        } else if (id == R.id.tv_version) {
            // The about and settings rows open with no checks.
            startActivity(new Intent(mContext, VersionActivity.class));
        } else if (id == R.id.btn_setting) {
            startActivity(new Intent(mContext, SettingActivity.class));
        }
    }

    /**
     * Not connected: confirming opens the device list.
     */
    private void showConnectDialog() {
        ClassicDialog dialog = new ClassicDialog(mContext);
        dialog.setContentText(getString(R.string.bluetooth_connect_tip));
        // Cancel only closes the dialog.
        dialog.setLeftTxt(R.string.lms_app_cancel, v -> dialog.dismiss());
        dialog.setRightTxt(R.string.lms_app_confirm, v -> {
            dialog.dismiss();
            startActivity(new Intent(mContext, BleListActivity.class));
        });
        dialog.show();
    }
}
