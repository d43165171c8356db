/*
 * Main menu screen for a Bluetooth-connected tester that reacts to connection changes, parses
 * device frames delivered over EventBus, and routes menu taps to the test, charge, history,
 * settings and device-list screens. On connection it sends either a version or an SN request, and
 * later replies drive a handshake: a BF10 reply can request the historical record under a
 * 60-second watchdog, and a successful BF0E or BF14 reply sets the static isInitOk flag. Two
 * repeating CountDownTimers then run, one pushing a timestamp through MainModule every 58 seconds
 * and one querying device state every 5 seconds. Lifecycle callbacks and EventBus messages stop
 * and restart these timers, and setDeviceNotConnected resets the handshake flags and connection
 * UI.
 */
package com.dorritro.tb6000.pro;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.elvishew.xlog.XLog;
import com.dorritro.ble.BluetoothManager;
import com.dorritro.ble.ConnectionState;
import com.dorritro.ble.Device;
import com.dorritro.ble.EasyBLE;
import com.dorritro.framework.ByteUtil;
import com.dorritro.framework.HexUtil;
import com.dorritro.framework.ListUtils;
import com.dorritro.framework.PreUtil;
import com.dorritro.lms.sdk.weiget.TToast;
import com.dorritro.tb6000.pro.activity.AllRecordsActivity;
import com.dorritro.tb6000.pro.activity.BleListActivity;
import com.dorritro.tb6000.pro.activity.ChargeManagerActivity;
import com.dorritro.tb6000.pro.activity.DiyChargeInfoActivity;
import com.dorritro.tb6000.pro.activity.SettingActivity;
import com.dorritro.tb6000.pro.activity.battery.BatteryTestActivity;
import com.dorritro.tb6000.pro.activity.charge.ChargeTestActivity;
import com.dorritro.tb6000.pro.activity.cranking.CrankingTestActivity;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.module.MainModule;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.utils.ErrorUtil;
import com.dorritro.tb6000.pro.widget.MarqueeTextView;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainNewActivity extends BaseActivity {
    private final static String TAG = "bcf";

    /**
     * The six rl_* layouts are the tappable menu tiles; each is paired in initBgBackground with
     * one of the *_bg TextViews below, which is shown while that tile is pressed.
     */
    @BindView(R.id.rl_battery_test)
    RelativeLayout rlBatteryTest;//电池检测
    @BindView(R.id.rl_charge_test)
    RelativeLayout rlChargeTest;//充电检测
    @BindView(R.id.rl_cranking_test)
    RelativeLayout rlCrankingTest;//启动检测
    @BindView(R.id.rl_charge)
    RelativeLayout rlCharge;//充电
    @BindView(R.id.rl_test_history)
    RelativeLayout rlTestHistory;//历史记录
    @BindView(R.id.rl_btn_setting)
    RelativeLayout rlSetting;//设置


    @BindView(R.id.bluetooth_connect_lay)
    RelativeLayout bluetoothConnectLay;
    @BindView(R.id.bluetooth_connect_img)
    ImageView bluetoothConnectImg;
    @BindView(R.id.bluetooth_connect_stats)
    ImageView bluetoothConnectStats;
    @BindView(R.id.bluetooth_connect_text)
    TextView bluetoothConnectText;

    /**
     * These labels are passed to isFastClick in onClick, and a tile tap proceeds only when that
     * call returns true.
     */
    @BindView(R.id.btn_battery_test)
    TextView btnBatteryTest;//电池检测
    @BindView(R.id.btn_charge_test)
    TextView btnChargeTest;//充电检测
    @BindView(R.id.btn_cranking_test)
    TextView btnCrankingTest;//启动检测
    @BindView(R.id.btn_charge)
    TextView btnCharge;//充电
    @BindView(R.id.btn_test_history)
    TextView btnTestHistory;//历史记录
    @BindView(R.id.btn_setting)
    TextView btnSetting;//设置

    /**
     * Both state views are switched together by setConnectSuccess and setDeviceNotConnected, so
     * any new connection state must update both.
     */
    @BindView(R.id.mtv_marquee)
    MarqueeTextView mTvBtState;
    @BindView(R.id.tv_bt_state)
    TextView mTvBluetoothState;

    @BindView(R.id.btn_battery_test_bg)
    TextView btnBatteryTestBg;
    @BindView(R.id.btn_charge_test_bg)
    TextView btnChargeTestBg;
    @BindView(R.id.btn_cranking_test_bg)
    TextView btnCrankingTestBg;
    @BindView(R.id.btn_charge_bg)
    TextView btn_charge_bg;
    @BindView(R.id.btn_test_history_bg)
    TextView btnTestHistoryBg;
    @BindView(R.id.btn_setting_bg)
    TextView btnSettingBg;

    /**
     * When true, the next accepted BF10 reply sends the historical record request; it is cleared
     * once that request is sent and set back to true on connect, on disconnect and on message type
     * 24.
     */
    private boolean isSynchronizationHistoricalData = true;
    /**
     * When false, onPause leaves the timers running; the history and settings taps clear it, and
     * onResume sets it back to true.
     */
    private boolean isCancelTime = true;
    /**
     * Lets only the first successful BF0E reply of a connection reach MainModule; getDeviceConnect
     * and setDeviceNotConnected reset it.
     */
    private boolean isHistoricalDataEnd = false;
    /**
     * Static, so it outlives this activity instance; it gates entry to the three tests and decides
     * whether onResume restarts the timers.
     */
    public static boolean isInitOk = false;
    MainModule mainModule = null;
    /**
     * Target of a test tap: 0 battery, 1 charge, 2 cranking, and -1 when a check blocks
     * navigation.
     */
    private int jumpPage = -1;
    /**
     * timer repeats the 58-second timestamp push, clip repeats the 5-second state query,
     * historicalDataTimer is the 60-second watchdog for the historical record reply, and bleReset
     * clears BluetoothManager.iSReset after 5 seconds.
     */
    public CountDownTimer timer = null;
    CountDownTimer clip = null;
    CountDownTimer historicalDataTimer = null;
    CountDownTimer bleReset = null;

    @Override
    protected void init() {
        // 将要显示的页面
        setContentView(R.layout.activity_main);
        //初始化数据库
        DbHelper.init("TB6000Pro", false);
    }

    private void initBgBackground() {
        setTouchListener(rlBatteryTest, btnBatteryTestBg);
        setTouchListener(rlChargeTest, btnChargeTestBg);
        setTouchListener(rlCrankingTest, btnCrankingTestBg);
        setTouchListener(rlCharge, btn_charge_bg);
        setTouchListener(rlTestHistory, btnTestHistoryBg);
        setTouchListener(rlSetting, btnSettingBg);
    }
    private void setTouchListener(RelativeLayout view, TextView bgView) {
        // Returning false leaves the event unconsumed, so the view still performs the click that
        // the @OnClick handler receives; only ACTION_DOWN and ACTION_UP change the overlay.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        bgView.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        bgView.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    @Override
    protected void initView() {
        // MainModule is created before getDeviceConnect runs because setConnectSuccess calls
        // mainModule.CancelDialog() and the frame handlers forward data to it.
        super.initView();
        //设置背景
        initBgBackground();
        mainModule = new MainModule();
        mainModule.initView(getWindow().getDecorView(), MainNewActivity.this);
        mainModule.getAppLatestVersion();
        mainModule.setReceiverListener();
        getDeviceConnect();

    }

    @Override
    protected void onResume() {
        // If initialization already finished, the historical sync is skipped and both timers are
        // cancelled before restarting, so resuming never leaves two copies of a timer running.
        super.onResume();
        isCancelTime = true;
        if (isInitOk) {
            isSynchronizationHistoricalData = false;
            cancelCountDownTime();
            startCountDownTime();
        }
        // The UI is refreshed from the live connection, and a state query is written at once
        // instead of waiting for the first 5-second tick.
        if (BluetoothManager.getInstance().isConnected()) {
            setConnectSuccess();
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_VARIOUS_STATE());
        } else {
            setDeviceNotConnected();
        }
        BluetoothManager.isClickStopCharging = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Timers stop when the screen leaves, except after the history or settings taps, which
        // clear isCancelTime so they keep running in the background.
        if (isCancelTime) {
            cancelCountDownTime();
        }
        Constants.ISCLIPRESULTS = false;
    }

    /**
     * 蓝牙读取的数据
     *
     * @param data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recClipState(byte[] data) {
        // Frames shorter than 9 bytes carry no status byte and are dropped before the command type is read.
        if (data.length < 9) {
            return;
        }
        // Each branch below matches one command type, reads the status byte at index 8 (guaranteed
        // by the length check) and returns; getStatusWord returns true for a non-zero status after
        // showing the failure dialog, which ends the branch.
        String cmdType = ByteUtil.getCmdType(data);
        if (cmdType.equals("BF12")) {
            return;
        }
        /**
         * 获取高低电开关指令
         */
        if (cmdType.equals("FF02")) {
            // 获取状态字
            if (getStatusWord(data[8], cmdType)) return;
            mainModule.setBluetoothInstructionAnalysis(data);
            return;
        }
        /**
         * TB
         */
        if (cmdType.equals("FE04")) {
            // For FE04 the byte at index 8 is not passed to getStatusWord: when it equals 12 the
            // board is marked as not new, the firmware coding is fixed and SET_VERSION_TB is
            // written, and any other value goes to MainModule.
            if (data[8] == 12) {
                Constants.isNewBoard = false;
                Constants.firmwareCoding = "TDBC004S11";
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_VERSION_TB());
            } else {
                mainModule.setBluetoothInstructionAnalysis(data);
            }
            return;
        }
        /**
         * 查询各个状态，电池、充电、启动波形 (5秒回复一次）
         */
        if (cmdType.equals("BF10")) {
            // 获取状态字
            if (getStatusWord(data[8], cmdType)) return;
            // While the charging flag is set, a BF10 reply triggers nothing beyond the status
            // check.
            if (Constants.idWhetherCharging) {
                return;
            }
            if (isSynchronizationHistoricalData) {
                // The watchdog starts before the request is written so a missing BF0E or BF14
                // reply is caught after 60 seconds; clearing the flag stops later BF10 replies
                // from requesting the record again.
                startHistoricalDataCountDownTime();
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_HISTORICAL_RECORD());
                isSynchronizationHistoricalData = false;
                return;
            }
            return;
        }
        /**
         * 获取固件版本
         */
        if (cmdType.equals("BF0D")) {
            // 获取状态字
            if (getStatusWord(data[8], cmdType)) return;
            return;
        }
        /**
         * 获取高低电
         */
        if (cmdType.equals("BF0F")) {
            mainModule.setBluetoothInstructionAnalysis(data);
            return;
        }
        /**
         * 离线数据
         */
        if (cmdType.equals("BF0E")) {
            // The watchdog is cancelled before the status check, so even an error reply stops the
            // 60-second timeout, with the failure dialog shown in its place.
            if (historicalDataTimer != null) {
                historicalDataTimer.cancel();
                historicalDataTimer = null;
            }
            if (getStatusWord(data[8], cmdType)) return;
            if (isHistoricalDataEnd) {
                return;
            }
            // Setting isHistoricalDataEnd first means a repeated BF0E reply on the same connection
            // is dropped by the check above.
            isHistoricalDataEnd = true;
            isInitOk = true;
            mainModule.setBluetoothInstructionAnalysis(data);
            BluetoothManager.getInstance().cancelCountDown();
            return;
        }
        //蓝牙模块sn码
        if (cmdType.equals("FF04")) {
            // 获取状态字
            if (getStatusWord(data[8], cmdType)) return;
            mainModule.setBluetoothInstructionAnalysis(data);
            return;
        }
        /**
         * 夹钳电压数据，查询各个状态 (5秒回复一次）应答
         */
        if (cmdType.equals("BF14")) {
            // 获取状态字
            if (getStatusWord(data[8], cmdType)) return;
            // A successful BF14 reply ends the handshake: watchdog cancelled, an immediate state
            // query written, isInitOk set, and both repeating timers cancelled and then started
            // fresh.
            if (historicalDataTimer != null) {
                historicalDataTimer.cancel();
                historicalDataTimer = null;
            }
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_VARIOUS_STATE());
            isInitOk = true;
            cancelCountDownTime();
            setWhetherSynchronizeTime();
            getQueryClip();
            return;
        }
        /**
         * APP 选择关闭充电夹钳应答
         */
        if (cmdType.equals("BF11")) {
            if (getStatusWord(data[8], cmdType)) return;
            return;
        }
        /**
         * 心跳
         */
        if (cmdType.equals("BF00")) {
            // Unlike the other handlers, a non-zero heartbeat status is only logged and shows no
            // dialog.
            if (Constants.idWhetherCharging) {
                return;
            }
            String digest = HexUtil.byteToHex(data[8]);
            if (digest.equals("00")) {
                mainModule.setBluetoothInstructionAnalysis(data);
            } else {
                XLog.tag(TAG).d(ErrorUtil.setErrorResult(digest, 0));
            }
        }
    }


    //判断电池检测和充电检测是否进行
    private void setJumpPage() {
        //蓝牙重置是否成功还是限制进入检测
        if (BluetoothManager.iSReset) {
            jumpPage = -1;
            TToast.shortToast(mContext, R.string.blue_reset_tip);
            return;
        }
        //判断蓝牙是否链接
        if (BluetoothManager.getInstance().isConnected()) {
            isBatteryTestPerformed();
        } else {
            jumpPage = -1;
            isBluetoothConnected();
        }
    }

    private void isBatteryTestPerformed() {
        Intent intent = null;
        //判断固件版本是否获取
        if (Constants.errorReporting.equals("04")) {
            jumpPage = -1;
            batteryDetectionDialog(getString(R.string.charging_test_error_tip));
            startCountDownTime();
            return;
        }
        switch (jumpPage) {
            case 0:
                intent = new Intent(MainNewActivity.this, BatteryTestActivity.class);
                break;
            case 1:
                intent = new Intent(MainNewActivity.this, ChargeTestActivity.class);
                break;
            case 2:
                intent = new Intent(MainNewActivity.this, CrankingTestActivity.class);
                break;
        }
        startActivity(intent);
    }

    /**
     * 检测提示弹框
     */
    public void batteryDetectionDialog(String tip) {
        // The same MainModule dialog method serves several prompts; the second argument, 1 here,
        // picks which one MainModule shows, and 2, 3 and 4 are used elsewhere in this class.
        mainModule.batteryDetectionDialog(tip, 1);
    }

    /**
     * 停止充电提示弹框
     */
    private void stopChargingTip(String tip) {
        mainModule.batteryDetectionDialog(tip, 2);
    }

    /**
     * 获取状态字，非 00 时弹出初始化失败框
     *
     * @return 状态字是否为错误
     */
    private boolean getStatusWord(byte data, String cmdType) {
        // The byte is turned into two hex digits, so a status of 0 gives "00" and returns false,
        // while the watchdog passes byte 1, giving "01" and showing the dialog.
        String digest = HexUtil.byteToHex(data);
        if (!digest.equals("00")) {
            XLog.tag(TAG).d(ErrorUtil.setErrorResult(digest, 0));
            XLog.tag(TAG).d(cmdType + "初始化失败");
            ClassicDialog dialog = new ClassicDialog(mContext);
            dialog.setContentText(getString(R.string.device_init_failure));
            dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming disconnects the saved MAC, resets the flags and UI through
                    // setDeviceNotConnected, then starts a new connection attempt.
                    EasyBLE.getInstance().disconnectConnection(PreUtil.getInstance(mContext).get("DEVICE_MAC"));
                    dialog.dismiss();
                    setDeviceNotConnected();
                    connectDevice();
                }
            });
            dialog.show();
            // Returns true as soon as the dialog is shown, so the calling branch stops processing
            // the frame.
            return true;
        }
        return false;
    }

    @OnClick({R.id.bluetooth_connect_lay
            , R.id.rl_battery_test
            , R.id.rl_charge_test
            , R.id.rl_cranking_test
            , R.id.rl_charge
            , R.id.rl_test_history
            , R.id.rl_btn_setting
            , R.id.tv_bt_state})
    public void onClick(View view) {
        switch (view.getId()) {
            // The three test tiles pass their page index to getState, which runs the reset,
            // connection and initialization checks.
            case R.id.rl_battery_test:
                if (isFastClick(btnBatteryTest)) {
                    getState(0);
                }
                break;
            case R.id.rl_charge_test:
                if(isFastClick(btnChargeTest)){
                    getState(1);
                }
                break;
            case R.id.rl_cranking_test:
                if(isFastClick(btnCrankingTest)){
                    getState(2);
                }
                break;
            case R.id.rl_charge:
                if (BluetoothManager.iSReset) {
                    TToast.shortToast(mContext, R.string.blue_reset_tip);
                    return;
                }
                //关闭之前打开的自定义充电数据
                List<DiyChargeBean> list = DbHelper.getInstance().getDaoSession().queryBuilder(DiyChargeBean.class).list();
                 if(!ListUtils.isEmpty(list)){
                     for (DiyChargeBean data : list) {
                         if(data.getIsOpen()){
                             data.setIsAvalible(false);
                             data.setIsOpen(false);
                             DbHelper.getInstance().getDaoSession().update(data);
                         }
                     }
                 }
                if (!BluetoothManager.getInstance().isConnected()) {
                    startActivity(new Intent(mContext, ChargeManagerActivity.class));
                    return;
                }
                // Constants.stateCharge picks the screen: "00", also set on disconnect, opens the
                // charge manager, while "01" or "02" stops the timers and opens the custom charge
                // info; any other value navigates nowhere.
                switch (Constants.stateCharge) {
                    case "00":
                        startActivity(new Intent(mContext, ChargeManagerActivity.class));
                        break;
                    case "01":
                    case "02":
                        cancelCountDownTime();
                        startActivity(new Intent(mContext, DiyChargeInfoActivity.class));
                        break;
                }

                break;
            case R.id.rl_test_history:
                // Clearing isCancelTime keeps the timestamp and state-query timers running while
                // history or settings is open.
                isCancelTime = false;
                startActivity(new Intent(mContext, AllRecordsActivity.class));
                break;
            case R.id.rl_btn_setting:
                isCancelTime = false;
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.bluetooth_connect_lay:
                startActivity(new Intent(mContext, BleListActivity.class));
                break;
            case R.id.tv_bt_state:
                startActivity(new Intent(mContext, BleListActivity.class));
                break;
        }
    }

    private void getState(int jumpPage) {
        // Three gates run in order: the Bluetooth reset window, the connection, then
        // initialization.
        if (BluetoothManager.iSReset) {
            this.jumpPage = -1;
            TToast.shortToast(mContext, R.string.blue_reset_tip);
            return;
        }
        if (!BluetoothManager.getInstance().isConnected()) {
            this.jumpPage = -1;
            isBluetoothConnected();
            return;
        }
        // The first tap before initialization sets isInitOk and only shows a toast, so the next
        // tap passes this gate.
        if (!isInitOk) {
            isInitOk = true;
            TToast.shortToast(mContext, R.string.device_init);
            return;
        }
        // Timers are stopped before leaving for a test screen; within this flow only the "04"
        // error path in isBatteryTestPerformed restarts them.
        cancelCountDownTime();
        this.jumpPage = jumpPage;
        setJumpPage();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared BluetoothManager, stops the repeating timers and the watchdog, and
        // closes the MainModule receiver before the base class tears down.
        BluetoothManager.getInstance().release();
        cancelCountDownTime();
        if (historicalDataTimer != null) {
            historicalDataTimer.cancel();
            historicalDataTimer = null;
        }
        mainModule.setReceiverListenerClose();
        super.onDestroy();
    }

    private void getDeviceConnect() {
        // Run from initView, deviceConnect and MTU_SUCCESS; when connected it resets the handshake
        // flags so the historical sync happens again for the new connection.
        if (BluetoothManager.getInstance().isConnected()) {
            setConnectSuccess();
            isInitOk = false;
            isHistoricalDataEnd = false;
            isSynchronizationHistoricalData = true;
            // During a firmware update the handshake is skipped by marking initialization done and
            // asking only for the version; otherwise the SN request is sent and its FF04 reply
            // goes to MainModule.
            if (Constants.isFirmwareUpdate) {
                isInitOk = true;
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.VERSION());
            } else {
                XLog.tag(TAG).d("发送sn");
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SN());
            }
        } else {
            setDeviceNotConnected();
            // Without a connection the device is reconnected when automatic connection is on;
            // otherwise listening is stopped and the device is disconnected.
            if (Constants.ISAUTOMATICCONNECTION) {
                connectDevice();
            } else {
                BluetoothManager.getInstance().setCancelListening();
                disconnectDevice();
            }
        }
    }


    private void setConnectSuccess() {
        mTvBluetoothState.setText(R.string.ble_connected);
        mainModule.CancelDialog();
        mTvBluetoothState.setTextColor(Color.parseColor("#ffffff"));
        Drawable d = getResources().getDrawable(R.mipmap.ic_bt_white);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so each icon gets its
        // minimum width and height first.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        mTvBluetoothState.setCompoundDrawables(d, null, null, null);

        bluetoothConnectText.setText(R.string.home_ble_connected);
        bluetoothConnectStats.setImageResource(R.drawable.ic_connect_success_svg);
        bluetoothConnectLay.setBackgroundResource(R.drawable.bg_index_ble_state);
        bluetoothConnectImg.setBackgroundResource(R.drawable.bg_bluetooth_connect);

        mTvBtState.setText(R.string.ble_connected);
        mTvBtState.setBackgroundResource(R.mipmap.bg_state_blue);
        Drawable d6 = getResources().getDrawable(R.mipmap.ic_charge_conneated);
        d6.setBounds(0, 0, d6.getMinimumWidth(), d6.getMinimumHeight());
        mTvBtState.setCompoundDrawables(d6, null, null, null);
    }

    private void setDeviceNotConnected() {
        // Besides the UI, this resets the charge state and the handshake flags so the next
        // connection repeats initialization and the charge tile opens the charge manager.
        Constants.stateCharge = "00";
        isInitOk = false;
        isHistoricalDataEnd = false;
        isSynchronizationHistoricalData = true;

        mTvBtState.setText(R.string.ble_connected_no);
        mTvBtState.setBackgroundResource(R.mipmap.bg_state_gray);
        mTvBluetoothState.setText(R.string.ble_connected_no);
        Drawable d1 = getResources().getDrawable(R.mipmap.ic_charge_not_conneated);
        d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
        mTvBtState.setCompoundDrawables(d1, null, null, null);

        mTvBluetoothState.setTextColor(Color.parseColor("#B3ffffff"));
        Drawable d2 = getResources().getDrawable(R.mipmap.ic_bt_gray);
        d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());
        mTvBluetoothState.setCompoundDrawables(d2, null, null, null);

        String bluetooth1 = ActivityUtils.getTopActivity().getString(R.string.home_ble_connected_no_1);
        String bluetooth2 = ActivityUtils.getTopActivity().getString(R.string.home_ble_connected_no_2);
        // The prompt is built from two strings, and the second is coloured through an HTML font
        // tag passed to Html.fromHtml.
        Spanned bluetooth3 = Html.fromHtml(bluetooth1 + "<font color=\"#2B79D7\">" + bluetooth2 + "</font>");

        bluetoothConnectText.setText(bluetooth3);
        bluetoothConnectStats.setImageResource(R.drawable.ic_connect_warn_red_svg);
        bluetoothConnectLay.setBackgroundResource(R.drawable.bg_bluetooth_disconnect_stroke);
        bluetoothConnectImg.setBackgroundResource(R.drawable.bg_bluetooth_disconnect);

        // All timers except bleReset are stopped, so no timestamp, state query or watchdog timeout
        // runs while disconnected.
        cancelCountDownTime();
        if (historicalDataTimer != null) {
            historicalDataTimer.cancel();
            historicalDataTimer = null;
        }
    }

    @Override
    protected void deviceConnect() {
        super.deviceConnect();
        // Repeats the connection handshake whenever the base class reports a device connection.
        getDeviceConnect();

    }

    private void isBluetoothConnected() {
        mainModule.batteryDetectionDialog(getString(R.string.bluetooth_connect_tip), 4);
    }

    @Override
    public void onBackPressed() {
        // The back key shows the exit confirmation (dialog variant 3) instead of finishing at
        // once.
        showFinish();
    }

    private void showFinish() {
        mainModule.batteryDetectionDialog(getString(R.string.main_exit), 3);
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bluetoothOff(MessageEvent messageEvent) {
        // Each message type triggers one action: 10 resets to disconnected, 23 starts only the
        // timestamp timer, 24 forces initialization and historical sync to run again, 25 stops the
        // timers, 30 starts them and 33 starts the 5-second reset window.
        if (messageEvent.getType() == 10) {
            setDeviceNotConnected();
        } else if (messageEvent.getType() == 23) {
            setWhetherSynchronizeTime();
        } else if (messageEvent.getType() == 24) {
            isInitOk = false;
            isSynchronizationHistoricalData = true;
        } else if (messageEvent.getType() == 25) {
            cancelCountDownTime();
        } else if (messageEvent.getType() == 30) {
            startCountDownTime();
        } else if (messageEvent.getType() == 33) {
            startBleResetCountDownTime();
        }
    }

    /**
     * 五十八秒发一次更新时间戳
     */
    private void setWhetherSynchronizeTime() {
        // The first timestamp goes out at the end of the first 58-second run, not at start;
        // onFinish restarts the timer, so started at 0 s it sends at 58 s, 116 s and onward until
        // cancelCountDownTime clears it.
        timer = new CountDownTimer(1000 * 58, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (BluetoothManager.getInstance().isConnected()) {
                    mainModule.setTimeStamp();
                }
                if (timer == null) {
                    setWhetherSynchronizeTime();
                } else {
                    timer.start();
                }
            }
        };
        timer.start();
    }

    /**
     * 5秒查一次状态
     */
    private void getQueryClip() {
        // Same looping pattern every 5 seconds: started at 0 s it queries at 5 s, 10 s and onward;
        // while disconnected it skips the write but keeps looping.
        clip = new CountDownTimer(1000 * 5, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (BluetoothManager.getInstance().isConnected()) {
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_VARIOUS_STATE());
                }
                if (clip == null) {
                    getQueryClip();
                } else {
                    clip.start();
                }
            }
        };
        clip.start();
    }


    /**
     * 取消时间同步和状态查询定时器
     */
    private void cancelCountDownTime() {
        // Fields are set to null so later starts build fresh timers; the watchdog and bleReset are
        // not touched here.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (clip != null) {
            clip.cancel();
            clip = null;
        }
    }

    /**
     * 继续计时
     */
    private void startCountDownTime() {
        // Starts both repeating timers without cancelling first, so callers such as onResume and
        // BF14 cancel beforehand to avoid duplicates.
        setWhetherSynchronizeTime();
        getQueryClip();
    }

    /**
     * 设置获取离线数据定时器
     */
    private void startHistoricalDataCountDownTime() {
        // Logs the remaining milliseconds each second; it is cancelled by a BF0E or BF14 reply, by
        // disconnect and by onDestroy.
        historicalDataTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                XLog.tag(TAG).d(millisUntilFinished + "");
            }

            @Override
            public void onFinish() {
                // If this screen is on top, the timeout reuses getStatusWord with status 1 to show
                // the failure dialog; otherwise the device is disconnected and reconnected without
                // a dialog.
                if (BaseActivity.getTopActivity(mContext).contains("MainNewActivity")) {
                    getStatusWord((byte) 1, "超时");
                } else {
                    EasyBLE.getInstance().disconnectConnection(PreUtil.getInstance(mContext).get("DEVICE_MAC"));
                    setDeviceNotConnected();
                    connectDevice();
                }
            }
        }.start();
    }
    /**
     * 设置蓝牙重置限制时间
     */
    private void startBleResetCountDownTime() {
        // After 5 seconds BluetoothManager.iSReset is cleared, which lifts the reset toast that
        // blocks the test and charge tiles.
        bleReset = new CountDownTimer(1000 * 5, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                XLog.tag(TAG).d(millisUntilFinished + "");
            }

            @Override
            public void onFinish() {
                BluetoothManager.iSReset = false;
            }
        }.start();
    }


    /**
     * Returns epoch seconds, not milliseconds, for 08:00:00.000 local time eleven days after the
     * current date; called at any hour on day D it gives the seconds value for D+11 at 08:00.
     */
    public static Long getMillisNextEarlyMorning() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 11);
        cal.set(Calendar.HOUR_OF_DAY, 8);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() / 1000;
    }

    /**
     * 重写初始化蓝牙
     *
     * @param state
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recConnState(ConnectionState state) {
        XLog.tag(TAG).d(MainNewActivity.getTopActivity(mContext));
        // States are compared by name; only DISCONNECTED and MTU_SUCCESS are handled and all
        // others are ignored.
        if (state.name().equals(ConnectionState.DISCONNECTED.name())) {
            setDeviceNotConnected();
            if (!Constants.ISAUTOMATICCONNECTION) {
                BluetoothManager.getInstance().setCancelListening();
                disconnectDevice();
            }
        } else if (state.name().equals(ConnectionState.MTU_SUCCESS.name())) {
            // The MAC saved here is what getStatusWord and the watchdog disconnect later; a null
            // device name is stored as "TB6000Pro".
            Device device = EasyBLE.getInstance().getLastConnection().getDevice();
            PreUtil.getInstance(mContext).put("DEVICE_MAC", device.getAddress());
            if (device.getName() == null) {
                PreUtil.getInstance(mContext).put("DEVICE_NAME", "TB6000Pro");
            } else {
                PreUtil.getInstance(mContext).put("DEVICE_NAME", device.getName());
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            // Any open dialog is dismissed before the handshake restarts for the new connection.
            getDeviceConnect();
        }
    }
}
