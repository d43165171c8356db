/*
 * Home screen: six menu buttons, each showing a paired background view while pressed, route clicks
 * to other screens or to a Bluetooth command. The deviceConnect override checks the shared
 * BluetoothManager. When connected it requests clip state with CmdUtil.CLIP(); otherwise it
 * connects or disconnects, depending on Constants.ISAUTOMATICCONNECTION. Byte frames posted on
 * EventBus with command type FE02 update the marquee's text and background. A local receiver
 * registered in init and unregistered in onDestroy keeps the Crashlytics user id in step with LMS
 * login and logoff broadcasts.
 */
package com.dorritro.tb6000.pro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvishew.xlog.XLog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dorritro.ble.BluetoothManager;
import com.dorritro.commons.util.LLog;
import com.dorritro.framework.ByteUtil;
import com.dorritro.framework.HexUtil;
import com.dorritro.lms.sdk.Config;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.weiget.TToast;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.battery.BatteryTestActivity;
import com.dorritro.tb6000.pro.activity.charge.ChargeTestActivity;
import com.dorritro.tb6000.pro.activity.cranking.CrankingTestActivity;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.utils.ErrorUtil;
import com.dorritro.tb6000.pro.widget.MarqueeTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页 充电管理,  电池检测, 启动测试, 充电测试 个人信息
 */

public class MainActivity extends BaseActivity {

    @BindView(R.id.tv_bt_state)
    TextView mTvBluetoothState;

    @BindView(R.id.btn_charge_test)
    TextView btnChargeTest;
    @BindView(R.id.btn_charge_test_bg)
    TextView btnChargeTestBg;//充电启动测试

    @BindView(R.id.btn_cranking_test)
    TextView btnCrankingTest;
    @BindView(R.id.btn_cranking_test_bg)
    TextView btnCrankingTestBg;//启动测试

    @BindView(R.id.btn_battery_test)
    TextView btnBatteryTest;
    @BindView(R.id.btn_battery_test_bg)
    TextView btnBatteryTestBg;//电池检测

    @BindView(R.id.btn_test_history)
    TextView btnTestHistory;
    @BindView(R.id.btn_test_history_bg)
    TextView btnTestHistoryBg;//蓝牙测试

    @BindView(R.id.btn_setting)
    TextView btnSetting;
    @BindView(R.id.btn_setting_bg)
    TextView btnSettingBg;//参数设置

    @BindView(R.id.btn_charge)
    TextView btnCharge;
    @BindView(R.id.btn_charge_bg)
    TextView btn_charge_bg;//充电管理

    @BindView(R.id.mtv_marquee)
    MarqueeTextView mTvBtState;//跑马灯 AC DC

    @Override
    protected void init() {
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy, so these two calls must stay paired.
        registerBroadcastReceiver();
    }

    private void initBgBackground() {
        setTouchListener(btnBatteryTest,btnBatteryTestBg);
        setTouchListener(btnChargeTest,btnChargeTestBg);
        setTouchListener(btnCrankingTest,btnCrankingTestBg);
        setTouchListener(btnCharge,btn_charge_bg);
        setTouchListener(btnTestHistory,btnTestHistoryBg);
        setTouchListener(btnSetting,btnSettingBg);

    }

    /**
     * Despite the parameter names, this serves all six buttons: the second view is shown on press
     * and hidden on release of the first.
     */
    private void setTouchListener(TextView btnBatteryTest,TextView btnBatteryTestBg) {
        btnBatteryTest.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking strips the pointer-index bits, so multi-touch variants of down and up
                // still match the cases below.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // 按下
                    case MotionEvent.ACTION_DOWN:
                        btnBatteryTestBg.setVisibility(View.VISIBLE);
                        break;
                    // 移动
                    case MotionEvent.ACTION_MOVE:

                        break;
                    // 抬起
                    case MotionEvent.ACTION_UP:
                        btnBatteryTestBg.setVisibility(View.GONE);
                        break;
                    // 由多点触摸调为单点触摸
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    default:
                        break;
                }
                // Returning false leaves the touch unconsumed, so the @OnClick handler still
                // receives the click.
                return false;
            }
        });
    }


    @Override
    protected void initView() {
        super.initView();
        initBgBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isCLIP is true between onResume and onStop.
        isCLIP = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isCLIP = false;
    }

    private boolean isCLIP = true;

    String mLastAcClipState = "";
    String mLastDcClipState = "";

    /**
     * Delivered on the main thread, so the marquee view can be updated directly from the frame.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recClipState(byte[] by) {
        // 需要读取 by[8] 和 by[9]
        if (by.length < 10) return;
        // The length check above guarantees indexes 8 and 9 exist. The frame's command type must
        // equal "FE02" for anything else to happen.
        String cmd = ByteUtil.getCmdType(by);
        if (cmd.equals("FE02")) {
            String acState = HexUtil.byteToHex(by[8]);
            // Only a byte-8 value of "00" reaches the state display. Any other value goes to
            // ErrorUtil.setErrorResult with 0, and the result is only logged.
            if (acState.equals("00")) {
                String dc = HexUtil.byteToHex(by[8]);
                String ac = HexUtil.byteToHex(by[9]);
                // Byte pairs map to a text and a background. With bytes 8 and 9 at 00 and 00, the
                // connected text shows on blue. With 00 and 01, the AC-connected/DC-not text shows
                // on blue. Any pair not listed, such as 00 and 02, falls to the not-connected text
                // on gray.
                if (dc.equals("00") && ac.equals("00")) {
                    mTvBtState.setText("已连接");
                    mTvBtState.setBackgroundResource(R.mipmap.bg_state_blue);
                } else if (dc.equals("00") && ac.equals("01")) {
                    mTvBtState.setText("AC已连接 DC未连接");
                    mTvBtState.setBackgroundResource(R.mipmap.bg_state_blue);
                } else if (dc.equals("01") && ac.equals("00")) {
                    mTvBtState.setText("AC未连接 DC已连接");
                    mTvBtState.setBackgroundResource(R.mipmap.bg_state_red);
                } else {
                    mTvBtState.setText("未连接");
                    mTvBtState.setBackgroundResource(R.mipmap.bg_state_gray);
                }
                mLastAcClipState = dc;
                mLastDcClipState = ac;
            } else {
                XLog.Log.d("bcf", ErrorUtil.setErrorResult(acState, 0));
            }
        }
    }

    @OnClick({R.id.tv_bt_state, R.id.btn_charge, R.id.btn_test_history, R.id.btn_setting, R.id.btn_battery_test, R.id.btn_charge_test, R.id.btn_cranking_test})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_bt_state) {
            startActivity(new Intent(mContext, BleListActivity.class));
        } else if (id == R.id.btn_charge) {//充电管理
            startActivity(new Intent(mContext, ChargeManagerActivity.class));
        } else if (id == R.id.btn_test_history) {
            // This button sends CmdUtil.RANDOM() to the device instead of opening a screen.
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.RANDOM());
        } else if (id == R.id.btn_setting) {//设置
            startActivity(new Intent(mContext, SettingActivity.class));
        } else if (view.getId() == R.id.btn_battery_test) {//电池测试
            // While BluetoothManager.iSReset is set, the three test buttons only show the reset
            // toast and do not navigate.
            if(BluetoothManager.iSReset){
                TToast.shortToast(mContext, R.string.blue_reset_tip);
                return;
            }
            // A false result has already opened BleListActivity, so nothing else is done here.
            if (isConnected()) {
                startActivity(new Intent(mContext, BatteryTestActivity.class));
            }
        } else if (view.getId() == R.id.btn_charge_test) {//充电模式
            if(BluetoothManager.iSReset){
                TToast.shortToast(mContext, R.string.blue_reset_tip);
                return;
            }
            if (isConnected()) {
                startActivity(new Intent(mContext, ChargeTestActivity.class));
            }
        } else if (view.getId() == R.id.btn_cranking_test) {//启动测试
            if(BluetoothManager.iSReset){
                TToast.shortToast(mContext, R.string.blue_reset_tip);
                return;
            }
            if (isConnected()) {
                startActivity(new Intent(mContext, CrankingTestActivity.class));
            }
        }
    }

    /**
     * Has a side effect: when no device is connected it opens the device list before returning
     * false.
     */
    private boolean isConnected() {//蓝牙设备是否连接
        if (!BluetoothManager.getInstance().isConnected()) {
            startActivity(new Intent(mContext, BleListActivity.class));
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The Bluetooth manager is released, the Crashlytics user id cleared and the receiver
        // unregistered before the base teardown.
        BluetoothManager.getInstance().release();
        FirebaseCrashlytics.getInstance().setUserId("");
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * When connected, the top label is updated and a CLIP request is written. When not, the
     * marquee and label reset to the gray not-connected state, then either an automatic connection
     * starts or listening is cancelled before disconnecting.
     */
    private void getDeviceConnect() {
        if (BluetoothManager.getInstance().isConnected()) {
            mTvBluetoothState.setText("已连接");
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.CLIP());
        } else {
            mTvBtState.setText("未连接");
            mTvBtState.setBackgroundResource(R.mipmap.bg_state_gray);
            mTvBluetoothState.setText("未连接");
            if (Constants.ISAUTOMATICCONNECTION)//true自动连接
                connectDevice();
            else {
                BluetoothManager.getInstance().setCancelListening();
                disconnectDevice();
            }
        }
    }


    @Override
    protected void deviceConnect() {
        super.deviceConnect();
        getDeviceConnect();
    }

    /**
     * Back does not leave directly: it asks for confirmation, and only the confirm button finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        showFinish();
    }

    private void showFinish() {
        ClassicDialog dialog = new ClassicDialog(mContext);
        dialog.setContentText(getString(R.string.main_exit));
        dialog.setLeftTxt(R.string.lms_app_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void checkBtState() {
    }

    /**
     * A login broadcast sets the Crashlytics user id to the LMS login name, but only if LMS
     * reports a logged-in user. A logoff broadcast sets it to "".
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LLog.w("bcf", "--广播意图--" + action);
            if (action.equals(Config.ACTION_BROADCAST_LOGIN)) {
                if (LMS.getInstance().isLogin()) {
                    FirebaseCrashlytics.getInstance().setUserId(LMS.getInstance().getLoginName());
                }
            } else if (action.equals(Config.ACTION_BROADCAST_LOGOFF)) {
                FirebaseCrashlytics.getInstance().setUserId("");
            }
        }
    };

    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Config.ACTION_BROADCAST_LOGIN);
        filter.addAction(Config.ACTION_BROADCAST_LOGOFF);
        // The receiver is registered with LocalBroadcastManager, so it gets only broadcasts sent
        // through the same local manager.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
    }
}
