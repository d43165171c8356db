/*
 * Settings screen that shows the signed-in user's name and avatar, sends taps on its rows to other
 * screens or actions, and shows the connected device's serial number. onResume() refreshes the
 * user header and the serial row each time the screen returns. MessageEvents of type 20 or 21
 * refresh the serial row again, and byte[] packets whose command type is FF02 have their serial
 * stored under DEVICE_SN before the row is redrawn. The connect prompt is kept in a field so
 * setSnVisibility() can close it once Bluetooth connects. The language row starts LanguageActivity
 * with request code 100, and onActivityResult() matches that code and posts the chosen Locale on
 * EventBus.
 */
package com.dorritro.tb6000.pro.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CleanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.elvishew.xlog.XLog;
import com.dorritro.ble.BluetoothManager;
import com.dorritro.framework.ByteUtil;
import com.dorritro.framework.PreUtil;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.bean.PersonInfoBean;
import com.dorritro.lms.sdk.listener.IPersonCallback;
import com.dorritro.lms.sdk.utils.NetworkUtil;
import com.dorritro.lms.sdk.weiget.TToast;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.TBApp;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.utils.CmdUtil;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.rl_sn)
    RelativeLayout rlSn;
    @BindView(R.id.tv_sn)
    TextView tvSn;
    /**
     * Holds the Bluetooth connect prompt. It is null until the first prompt is created and after
     * setSnVisibility() closes it.
     */
    ClassicDialog dialog = null;

    @Override
    protected void init() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.setTitle(R.string.app_setting);
        mTitleHolder.back(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When signed in, the cached profile is used if there is one; otherwise the profile is
        // fetched and the header is filled from the callback. When signed out, the sign-in text
        // and the default avatar are shown.
        if (LMS.getInstance().isLogin()) {
            PersonInfoBean bean = LMS.getInstance().getLocalUserInfo();
            if (bean == null) {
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
            mTvName.setText(R.string.lms_app_sign_in);
            mIvHead.setImageResource(R.mipmap.ic_lms_default_logo);
        }
        // Runs on every resume so the serial row follows connection changes made while another
        // screen was on top.
        setSnVisibility();
    }

    private void setInfo(PersonInfoBean bean) {
        // A null profile leaves the header showing whatever it already shows.
        if (bean == null) {
            return;
        }
        mTvName.setText(bean.getUserName());
        // Shows the default logo while the image loads and when loading fails, and crops the
        // avatar to a circle.
        Glide.with(mContext)
                .load(bean.getUrl())
                .placeholder(R.mipmap.ic_lms_default_logo)
                .error(R.mipmap.ic_lms_default_logo)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mIvHead);
    }

    @OnClick({R.id.tv_frame_update, R.id.tv_feedback, R.id.tv_language, R.id.tv_version, R.id.ll_head, R.id.tv_clean_cache, R.id.rl_sn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_head:
                LMS.getInstance().activityUserInfo();
                break;
            case R.id.rl_sn:
                // Sends the serial-number command to the device. The row is visible only while
                // connected, as setSnVisibility() decides.
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SN());
                break;
            case R.id.tv_clean_cache:
                mLoadDialog.show();
                // Both cleanups run synchronously on the UI thread before the delay thread starts.
                CleanUtils.cleanInternalCache();
                CleanUtils.cleanInternalFiles();
                // Waits a fixed 1000 ms, closes the loading dialog and then posts the completion
                // toast to the UI thread. If the thread is interrupted, the dialog and toast steps
                // are skipped.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            mLoadDialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TToast.shortToast(mContext, getString(R.string.cache_clearing_completed));
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            case R.id.tv_language:
                Intent it = new Intent(mContext, LanguageActivity.class);
                // Request code 100 is the value onActivityResult() checks for when handling the
                // language choice.
                startActivityForResult(it, 100);
                break;
            case R.id.tv_version:
                Intent it5 = new Intent(mContext, VersionActivity.class);
                startActivity(it5);
                break;
            case R.id.tv_feedback:
                // Feedback requires sign-in. Without it, the LMS login screen opens instead.
                if (LMS.getInstance().isLogin()) {
                    Intent it2 = new Intent(mContext, FeedbackActivity.class);
                    startActivity(it2);
                } else {
                    LMS.getInstance().activityLogin();
                }
                break;

            case R.id.tv_frame_update:


                // A firmware update needs three things, checked in this order: a Bluetooth
                // connection, a signed-in user and a network connection. The first one missing
                // decides the response: the connect prompt, the login screen or a network error
                // toast.
                if (BluetoothManager.getInstance().isConnected())
                {
                    if (LMS.getInstance().isLogin()) {
                        if (!NetworkUtil.isConnected(this)) {
                            TToast.shortToast(this, R.string.lms_setting_http_error);
                        } else {
                            Intent it3 = new Intent(mContext, FrameUpdateActivity.class);
                            startActivity(it3);
                        }
                    } else {
                        LMS.getInstance().activityLogin();
                    }
                }else{
                    isBluetoothConnected();
                }


                break;
            default:
                break;
        }
    }

    private void isBluetoothConnected(){
        // A new dialog is created on each call and replaces the field, so only the latest prompt
        // can be dismissed by setSnVisibility().
        dialog = new ClassicDialog(mContext);
        dialog.setContentText(getString(R.string.bluetooth_connect_tip));
        dialog.setLeftTxt(R.string.lms_app_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm opens the Bluetooth device list and then closes the prompt.
                startActivity(new Intent(mContext,BleListActivity.class));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 for request 100 is handled. The result must carry a language extra,
        // because new Locale(language) throws NullPointerException if it is missing.
        if (requestCode == 100 && resultCode == 200) {
            if (data != null) {
                String language = data.getStringExtra("language");
                Locale selectLocale = new Locale(language);
                // The chosen Locale is posted on EventBus for other subscribers to act on. This
                // screen only confirms the choice with a toast.
                EventBus.getDefault().post(selectLocale);
                TToast.shortToast(TBApp.getContext(), R.string.tip_save_success);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bluetoothOff(MessageEvent event) {

        // Only event types 20 and 21 affect the serial row. Other MessageEvents are ignored.
        if (event.getType() == 20 || event.getType() == 21) {
            setSnVisibility();

        }
    }

    private void setSnVisibility() {
        // When connected, closes any pending connect prompt and shows the last stored serial. When
        // disconnected, hides the row.
        if (BluetoothManager.getInstance().isConnected()) {
            if (dialog!=null){
                dialog.dismiss();
                dialog = null;
            }
            rlSn.setVisibility(View.VISIBLE);
            tvSn.setText(PreUtil.getInstance(this).get("DEVICE_SN"));
        } else {
            rlSn.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recClipState(byte[] data) {
        // Packets of any other command type are ignored.
        if(ByteUtil.getCmdType(data).equals("FF02"))
        {
            // Takes the 14 bytes at offsets 9 to 22, so data must be at least 23 bytes long or
            // arraycopy throws IndexOutOfBoundsException. The bytes are decoded with the platform
            // default charset.
            byte[] src=new byte[14];
            System.arraycopy(data,9,src,0,14);
            String sn =  new String(src);
            XLog.Log.d("bcf",sn);
            // Stored before the redraw because setSnVisibility() reads the serial back from
            // DEVICE_SN.
            PreUtil.getInstance(this).put("DEVICE_SN",sn);
            setSnVisibility();
        }
    }

}
