/*
 * Home screen for a Bluetooth device: it shows the connection state in several views, runs a
 * start-up exchange with the device and sends taps to the test, charge, history and settings
 * screens. When a connection is found, getDeviceConnect sends an SN or VERSION command. Reply
 * frames then arrive through EventBus in recClipState and are dispatched by command type: a BF10
 * reply requests history under a 60-second watchdog, and BF0E and BF14 replies mark start-up as
 * done. BF14 also starts two repeating timers, a 58-second timestamp sync and a 5-second state
 * poll. The static isInitOk and the flags isSynchronizationHistoricalData and isHistoricalDataEnd
 * track that exchange; setDeviceNotConnected resets them and stops every timer.
 */
package com.dorritro.tb6000.pro;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Html;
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

public class MainActivity extends BaseActivity {

    /**
     * Static, so it outlives this activity instance. onResume reads it to decide whether to
     * restart the timers, and getState reads it to decide whether a tap may open a test screen.
     */
    public static boolean isInitOk;

    @BindView(R.id.tv_bt_state)
    TextView mTvBluetoothState;
    @BindView(R.id.btn_charge)
    TextView btnCharge;
    @BindView(R.id.btn_test_history)
    TextView btnTestHistory;
    @BindView(R.id.btn_setting)
    TextView btnSetting;
    @BindView(R.id.mtv_marquee)
    MarqueeTextView mTvBtState;

    @BindView(R.id.btn_charge_bg)
    TextView btn_charge_bg;
    @BindView(R.id.btn_test_history_bg)
    TextView btnTestHistoryBg;

    @BindView(R.id.rl_battery_test)
    RelativeLayout rlBatteryTest;
    @BindView(R.id.rl_charge_test)
    RelativeLayout rlChargeTest;
    @BindView(R.id.rl_cranking_test)
    RelativeLayout rlCrankingTest;
    @BindView(R.id.rl_charge)
    RelativeLayout rlCharge;
    @BindView(R.id.rl_test_history)
    RelativeLayout rlTestHistory;
    @BindView(R.id.rl_btn_setting)
    RelativeLayout rlSetting;

    @BindView(R.id.btn_battery_test)
    TextView btnBatteryTest;
    @BindView(R.id.btn_charge_test)
    TextView btnChargeTest;
    @BindView(R.id.btn_cranking_test)
    TextView btnCrankingTest;
    @BindView(R.id.btn_setting_bg)
    TextView btnSettingBg;

    @BindView(R.id.btn_battery_test_bg)
    TextView btnBatteryTestBg;
    @BindView(R.id.btn_charge_test_bg)
    TextView btnChargeTestBg;
    @BindView(R.id.btn_cranking_test_bg)
    TextView btnCrankingTestBg;

    @BindView(R.id.bluetooth_connect_lay)
    RelativeLayout bluetoothConnectLay;
    @BindView(R.id.bluetooth_connect_text)
    TextView bluetoothConnectText;
    @BindView(R.id.bluetooth_connect_stats)
    ImageView bluetoothConnectStats;
    @BindView(R.id.bluetooth_connect_img)
    ImageView bluetoothConnectImg;

    /**
     * Consumed by the first successful BF10 reply. It is set back to true by
     * setDeviceNotConnected, getDeviceConnect and event type 24, so each new connection syncs
     * history once.
     */
    private boolean isSynchronizationHistoricalData = true;//是否同步历史数据
    /**
     * Set to false only when history or settings is opened, so onPause then leaves the timers
     * running; onResume sets it back to true.
     */
    private boolean isCancelTime = true;//按home键或切换页面时，需要取消同步时间命令和查询时间命令

    private boolean isHistoricalDataEnd = false;//历史数据是否同步完成

    /**
     * Created in initView; recClipState, the dialogs and onDestroy all dereference it, so they
     * rely on initView having run first.
     */
    MainModule mainModule = null;

    /**
     * The 5-second poll timer from getQueryClip; it is null whenever cancelCountDownTime has
     * stopped it.
     */
    CountDownTimer clip;

    @Override
    protected void init() {
        setContentView(R.layout.activity_main);

        // The database must be ready before the rl_charge handler queries DiyChargeBean rows
        // through DbHelper.
        DbHelper.init("TB6000Pro", false);
    }


    /**
     * Pairs each tappable layout with the highlight view that shows while it is pressed.
     */
    private void initBgBackground() {
        setTouchListener(rlBatteryTest, btnBatteryTestBg);
        setTouchListener(rlChargeTest, btnChargeTestBg);
        setTouchListener(rlCrankingTest, btnCrankingTestBg);
        setTouchListener(rlCharge, btn_charge_bg);
        setTouchListener(rlTestHistory, btnTestHistoryBg);
        setTouchListener(rlSetting, btnSettingBg);
    }

    /**
     * The listener returns false so the touch is not consumed, and the ButterKnife click handler
     * on the same layout still fires.
     */
    private void setTouchListener(RelativeLayout relativeLayout, TextView tvBg) {
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tvBg.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        tvBg.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        initBgBackground();
        /* 模块实例化*/
        mainModule = new MainModule();
        // The module must exist before getDeviceConnect below, because setConnectSuccess calls
        // mainModule.CancelDialog.
        mainModule.initView(getWindow().getDecorView(), MainActivity.this);

        //获取 版本更新
        mainModule.getAppLatestVersion();
        // 注册接收器
        mainModule.setReceiverListener();

        getDeviceConnect();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // After start-up has finished, history sync is switched off and both timers are rebuilt.
        // They are cancelled before being started so the old instances do not keep running next to
        // the new ones.
        isCancelTime = true;
        if (isInitOk) {
            isSynchronizationHistoricalData = false;
            cancelCountDownTime();
            startCountDownTime();
        }

        // On every return to this screen a connected device is asked for its state, so the charge
        // state and indicators are fresh.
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

        // Timers keep running across pause only when history or settings was opened, which set
        // isCancelTime to false.
        if (isCancelTime) {
            cancelCountDownTime();
        }


        Constants.ISCLIPRESULTS = false;

    }

    /**
     * The byte at index 8 is read as the reply's status byte. getStatusWord treats "00" as
     * success, and the length check guarantees that index exists. A failed status shows the
     * failure dialog and ends handling of that frame.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recClipState(byte[] result) {
        // Frames shorter than 9 bytes are dropped before the command type is read.
        if (result.length < 9) return;

        String cmdType = ByteUtil.getCmdType(result);

        //数据流上传，无需回复
        if (cmdType.equals("BF12")) {
        } else if (cmdType.equals("FF02")) {
            // FF02 reaches the module only when its status byte is "00".
            boolean status = getStatusWord(result[8], cmdType);
            if (status) {
                return;
            }
            mainModule.setBluetoothInstructionAnalysis(result);
        }
        //历史数据总个数
        else if (cmdType.equals("BF10")) {
            boolean status = getStatusWord(result[8], cmdType);
            if (status) {
                return;
            }
            // While charging, a BF10 reply is ignored, so no history sync starts.
            if (Constants.idWhetherCharging) {
                return;
            }
            // One-shot per connection: the first BF10 starts the 60-second watchdog and requests
            // history, then the flag is cleared so later BF10 replies do nothing.
            if (isSynchronizationHistoricalData) {
                startHistoricalDataCountDownTime();
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_HISTORICAL_RECORD());
                isSynchronizationHistoricalData = false;
            }
        }
        //同步历史数据
        else if (cmdType.equals("BF0D")) {
            // BF0D is only checked for a failed status; a good reply needs no further work here.
            boolean status = getStatusWord(result[8], cmdType);
            if (status) {
                return;
            }
        } else if (cmdType.equals("BF0F")) {
            // BF0F is forwarded without a status check.
            mainModule.setBluetoothInstructionAnalysis(result);

        }
        //历史数据同步结束
        else if (cmdType.equals("BF0E")) {
            // The watchdog is stopped before the status check, so even a failed end reply ends the
            // timeout.
            if (historicalDataTimer != null) {
                historicalDataTimer.cancel();
                historicalDataTimer = null;
            }
            boolean status = getStatusWord(result[8], cmdType);
            if (status) {
                return;
            }
            // isHistoricalDataEnd makes the end reply take effect once per connection. Duplicates
            // are dropped until setDeviceNotConnected or getDeviceConnect clears the flag.
            if (!isHistoricalDataEnd) {
                isHistoricalDataEnd = true;
                isInitOk = true;
                mainModule.setBluetoothInstructionAnalysis(result);
                BluetoothManager.getInstance().cancelCountDown();
            }

        } else if (cmdType.equals("BF14")) {//时间戳同步
            boolean status = getStatusWord(result[8], cmdType);
            if (status) {
                return;
            }
            // On a good BF14 reply the watchdog stops, the state is requested and start-up is
            // marked done. The timers are cancelled first, so the fresh ones from
            // setWhetherSynchronizeTime and getQueryClip do not overwrite references to timers
            // that are still running.
            if (historicalDataTimer != null) {
                historicalDataTimer.cancel();
                historicalDataTimer = null;
            }
            //历史数据同步结束，发送剪钳获取数据
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_VARIOUS_STATE());
            isInitOk = true;
            cancelCountDownTime();
            setWhetherSynchronizeTime();
            getQueryClip();
        } else if (cmdType.equals("BF11")) {
            boolean status = getStatusWord(result[8], cmdType);
            if (status) {
                return;
            }
        } else if (cmdType.equals("BF00")) {

            // While charging, BF00 replies are dropped before their status is looked at.
            if (Constants.idWhetherCharging) {
                //正在充电不显示仪器异常
                return;
            }

            // Unlike getStatusWord, a nonzero BF00 status is only logged and shows no dialog.
            String s = HexUtil.byteToHex(result[8]);
            if (!s.equals("00")) {
                XLog.Log.d("bcf", ErrorUtil.setErrorResult(s, 0));
                return;
            }
            mainModule.setBluetoothInstructionAnalysis(result);

        }
    }


    /**
     * 要跳转的测试页面（0 电池测试，1 充电测试，2 启动测试，-1 不跳转）
     */
    private int jumpPage = -1;

    /**
     * The reset flag is checked before the connection. A disconnected device gets the Bluetooth
     * prompt instead of a test screen.
     */
    private void setJumpPage() {
        if (BluetoothManager.iSReset) {
            jumpPage = -1;
            TToast.shortToast(mContext, R.string.blue_reset_tip);
            return;
        }
        if (BluetoothManager.getInstance().isConnected()) {
            isBatteryTestPerformed();
        } else {
            jumpPage = -1;
            isBluetoothConnected();
        }
    }

    /**
     * 检查设备状态后跳转到对应测试页面
     */
    private void isBatteryTestPerformed() {
        // When Constants.errorReporting equals "04", navigation is cancelled and a dialog is
        // shown. The timers, which getState cancelled just before, are then restarted.
        if (Constants.errorReporting.equals("04")) {
            jumpPage = -1;
            String string = getString(R.string.charging_test_error_tip);
            batteryDetectionDialog(string);
            startCountDownTime();
            return;
        }

        Intent intent = null;
        // Maps 0, 1 and 2 to the battery, charge and cranking test screens.
        switch (jumpPage) {
            case 0:
                intent = new Intent(this, BatteryTestActivity.class);
                break;
            case 1:
                intent = new Intent(this, ChargeTestActivity.class);
                break;
            case 2:
                intent = new Intent(this, CrankingTestActivity.class);
                break;
        }

        startActivity(intent);
    }


    /**
     * 显示提示对话框
     *
     * @param s 提示内容
     */
    public void batteryDetectionDialog(String s) {
        // Mode 1; the other callers in this class pass 2, 3 and 4 to the same module method.
        mainModule.batteryDetectionDialog(s, 1);
    }


    private void stopChargingTip(String s) {
        mainModule.batteryDetectionDialog(s, 2);
    }


    /**
     * Returns true on failure, so callers return when it is true. For example, byte 0x00 gives
     * "00" and returns false, while 0x05 gives "05", logs, shows the dialog and returns true.
     */
    private boolean getStatusWord(byte result, String type) {
        String s = HexUtil.byteToHex(result);
        if (!s.equals("00")) {
            XLog.Log.d("bcf", ErrorUtil.setErrorResult(s, 0));
            XLog.Log.d("bcf", type + "初始化失败");
            ClassicDialog dialog = new ClassicDialog(mContext);
            dialog.setContentText(getString(R.string.device_init_failure));
            // Confirming disconnects the address stored under DEVICE_MAC, resets the UI and flags
            // through setDeviceNotConnected, then reconnects.
            dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //断开设备，防止通信死锁
                    EasyBLE.getInstance().disconnectConnection(PreUtil.getInstance(mContext).get("DEVICE_MAC"));

                    dialog.dismiss();
                    setDeviceNotConnected();
                    connectDevice();
                }
            });
            dialog.show();
            return true;
        }
        return false;
    }

    @OnClick({R.id.tv_bt_state, R.id.rl_charge, R.id.rl_test_history, R.id.rl_btn_setting,
            R.id.rl_battery_test, R.id.rl_charge_test, R.id.rl_cranking_test,
            R.id.bluetooth_connect_lay})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.bluetooth_connect_lay:
            case R.id.tv_bt_state:
                startActivity(new Intent(mContext, BleListActivity.class));
                break;
            case R.id.rl_charge:
                // Blocked while a Bluetooth reset is running; the bleReset timer clears that flag.
                if (BluetoothManager.iSReset) {
                    TToast.shortToast(mContext, R.string.blue_reset_tip);
                    return;
                }
                // Before leaving, every stored DiyChargeBean that is open is closed and marked
                // unavailable, and each change is written back.
                List<DiyChargeBean> discharges = DbHelper.getInstance().getDaoSession().queryBuilder(DiyChargeBean.class).list();
                if (!ListUtils.isEmpty(discharges)) {
                    for (DiyChargeBean diyBean : discharges) {
                        if (diyBean.getIsOpen()) {
                            diyBean.setIsAvalible(false);
                            diyBean.setIsOpen(false);
                            DbHelper.getInstance().getDaoSession().update(diyBean);
                        }
                    }
                }
                if (BluetoothManager.getInstance().isConnected()) {
                    //获取充电的状态
                    switch (Constants.stateCharge) {
                        case "00":
                            startActivity(new Intent(mContext, ChargeManagerActivity.class));
                            break;
                        case "01":
                        case "02":
                            //正在充电，进入正在充电页面
                            cancelCountDownTime();
                            startActivity(new Intent(mContext, DiyChargeInfoActivity.class));
                            break;

                    }
                } else {
                    startActivity(new Intent(mContext, ChargeManagerActivity.class));
                }
                break;
            case R.id.rl_test_history:
                // Keeps the timers running while history is shown; the same is done for settings
                // below.
                isCancelTime = false;
                startActivity(new Intent(mContext, AllRecordsActivity.class));
                break;
            case R.id.rl_btn_setting:
                isCancelTime = false;
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.rl_battery_test:
                // getState runs only when isFastClick returns true for that button.
                if (isFastClick(btnBatteryTest)) {
                    getState(0);
                }
                break;
            case R.id.rl_charge_test:
                if (isFastClick(btnChargeTest)) {
                    getState(1);
                }
                break;
            case R.id.rl_cranking_test:
                if (isFastClick(btnCrankingTest)) {
                    getState(2);

                }
                break;
        }
    }

    /**
     * Shared by the three test entries; type is the jumpPage code 0, 1 or 2.
     */
    private void getState(int type) {
        if (BluetoothManager.iSReset) {
            jumpPage = -1;
            TToast.shortToast(mContext, R.string.blue_reset_tip);
            return;
        }
        if (BluetoothManager.getInstance().isConnected()) {
            if (isInitOk) {
                cancelCountDownTime();
                jumpPage = type;
                setJumpPage();
            } else {
                isInitOk = true;
                TToast.shortToast(mContext, R.string.device_init);
            }

        } else {
            jumpPage = -1;
            isBluetoothConnected();
        }
    }

    @Override
    protected void onDestroy() {
        //断开蓝牙
        BluetoothManager.getInstance().release();
        cancelCountDownTime();
        if (historicalDataTimer != null) {
            historicalDataTimer.cancel();
            historicalDataTimer = null;
        }

        //关闭接收器
        mainModule.setReceiverListenerClose();

        super.onDestroy();
    }


    /**
     * 根据蓝牙连接状态初始化设备或重新连接
     */
    private void getDeviceConnect() {
        if (BluetoothManager.getInstance().isConnected()) {
            setConnectSuccess();

            isInitOk = false;
            isHistoricalDataEnd = false;//是否同步历史数据完成
            isSynchronizationHistoricalData = true;
            // During a firmware update, start-up is marked done at once and only VERSION is sent,
            // so no history sync takes place. Otherwise SN opens the exchange.
            if (Constants.isFirmwareUpdate) {
                isInitOk = true;
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.VERSION());
            } else {
                XLog.Log.d("bcf", "发送sn");
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SN());
            }

        } else {
            setDeviceNotConnected();
            // With automatic connection off, listening is stopped and the device is disconnected
            // instead of reconnected.
            if (Constants.ISAUTOMATICCONNECTION) {
                connectDevice();
            } else {
                BluetoothManager.getInstance().setCancelListening();
                disconnectDevice();
            }
        }
    }

    /**
     * Updates three separate indicators: the status text, the connect panel and the marquee.
     * setCompoundDrawables draws nothing unless the bounds are set, which is why each drawable
     * gets setBounds first.
     */
    private void setConnectSuccess() {
        mTvBluetoothState.setText(R.string.ble_connected);
        mainModule.CancelDialog();
        mTvBluetoothState.setTextColor(Color.parseColor("#ffffff"));
        Drawable img = getResources().getDrawable(R.mipmap.ic_bt_white);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        mTvBluetoothState.setCompoundDrawables(img, null, null, null);

        bluetoothConnectText.setText(R.string.home_ble_connected);
        bluetoothConnectStats.setImageResource(R.drawable.ic_connect_success_svg);
        bluetoothConnectLay.setBackgroundResource(R.drawable.bg_index_ble_state);
        bluetoothConnectImg.setBackgroundResource(R.drawable.bg_bluetooth_connect);

        mTvBtState.setText(R.string.ble_connected);
        mTvBtState.setBackgroundResource(R.mipmap.bg_state_blue);
        Drawable drawable_left = getResources().getDrawable(R.mipmap.ic_charge_conneated);
        drawable_left.setBounds(0, 0, drawable_left.getMinimumWidth(), drawable_left.getMinimumHeight());
        mTvBtState.setCompoundDrawables(drawable_left, null, null, null);
    }

    /**
     * 设置蓝牙设备未连接Ui
     */
    private void setDeviceNotConnected() {
        // Setting "00" makes the rl_charge entry open the charge manager. The three flags are
        // reset so the next connection reruns the start-up exchange.
        Constants.stateCharge = "00";
        isInitOk = false;
        isHistoricalDataEnd = false;//是否同步历史数据完成
        isSynchronizationHistoricalData = true;

        mTvBtState.setText(R.string.ble_connected_no);
        mTvBtState.setBackgroundResource(R.mipmap.bg_state_gray);
        mTvBluetoothState.setText(R.string.ble_connected_no);

        Drawable drawable_left = getResources().getDrawable(R.mipmap.ic_charge_not_conneated);
        drawable_left.setBounds(0, 0, drawable_left.getMinimumWidth(), drawable_left.getMinimumHeight());
        mTvBtState.setCompoundDrawables(drawable_left, null, null, null);

        mTvBluetoothState.setTextColor(Color.parseColor("#B3ffffff"));
        Drawable img = getResources().getDrawable(R.mipmap.ic_bt_gray);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        mTvBluetoothState.setCompoundDrawables(img, null, null, null);

        // The second string is wrapped in a font tag, so Html.fromHtml shows that part in a
        // different colour. The strings are read from the top activity.
        String s = ActivityUtils.getTopActivity().getString(R.string.home_ble_connected_no_1)
                + "<font color=\"#2B79D7\">" + ActivityUtils.getTopActivity().getString(R.string.home_ble_connected_no_2) + "</font>";
        bluetoothConnectText.setText(Html.fromHtml(s));
        bluetoothConnectStats.setImageResource(R.drawable.ic_connect_warn_red_svg);
        bluetoothConnectLay.setBackgroundResource(R.drawable.bg_bluetooth_disconnect_stroke);
        bluetoothConnectImg.setBackgroundResource(R.drawable.bg_bluetooth_disconnect);

        // Every timer is stopped on disconnect: both repeating timers and the history watchdog.
        cancelCountDownTime();

        if (historicalDataTimer != null) {
            historicalDataTimer.cancel();
            historicalDataTimer = null;
        }
    }


    @Override
    protected void deviceConnect() {
        super.deviceConnect();
        // Each connect notification from the base class reruns the same start-up path.
        getDeviceConnect();
    }

    /**
     * 提示蓝牙未连接
     */
    private void isBluetoothConnected() {
        String string = getString(R.string.bluetooth_connect_tip);
        mainModule.batteryDetectionDialog(string, 4);
    }


    @Override
    public void onBackPressed() {
        showFinish();
    }

    /**
     * 是否退出
     */
    private void showFinish() {
        String string = getString(R.string.main_exit);
        mainModule.batteryDetectionDialog(string, 3);
    }


    /**
     * 接收事件
     *
     * @param event
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bluetoothOff(MessageEvent event) {
        // Type 24 only resets the flags, so the next BF10 reply starts a history sync. Type 23
        // starts only the 58-second timer, not the poll.
        if (event.getType() == 10) {//设备断开
            setDeviceNotConnected();
        } else if (event.getType() == 23) {//开启定时器
            setWhetherSynchronizeTime();

        } else if (event.getType() == 24) {//同步历史数据
            isInitOk = false;
            isSynchronizationHistoricalData = true;

        } else if (event.getType() == 25) {//取消定时器
            cancelCountDownTime();
        } else if (event.getType() == 30) {//开启定时器
            startCountDownTime();
        } else if (event.getType() == 33) {//蓝牙重置倒计时
            startBleResetCountDownTime();
        }
    }


    public CountDownTimer timer = null;

    private void setWhetherSynchronizeTime() {
        // Counts 58,000 ms with empty ticks. onFinish sends a timestamp when connected and then
        // restarts, so it fires every 58 seconds until cancelled. If the field is null at that
        // moment, a new timer is built instead.
        timer = new CountDownTimer(1000 * 58, 1000) {
            @Override
            public void onTick(long l) {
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


    private void getQueryClip() {
        // Same self-restarting pattern as the timestamp timer, every 5,000 ms, sending
        // GET_VARIOUS_STATE while connected.
        clip = new CountDownTimer(1000 * 5, 1000) {
            @Override
            public void onTick(long l) {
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
     * Nulling the fields marks the timers as stopped; the restart branches in onFinish check for
     * that.
     */
    private void cancelCountDownTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (clip != null) {
            clip.cancel();
            clip = null;
        }

    }

    private void startCountDownTime() {
        setWhetherSynchronizeTime();
        getQueryClip();
    }


    /**
     * 60-second history watchdog. BF0E, BF14, disconnect and onDestroy cancel it; if none of them
     * does, onFinish ends the sync.
     */
    CountDownTimer historicalDataTimer = null;

    private void startHistoricalDataCountDownTime() {
        historicalDataTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                XLog.Log.d("bcf", l + "");
            }

            @Override
            public void onFinish() {
                //同步历史数据超时，结束流程
                if (BaseActivity.getTopActivity(mContext).contains("MainNewActivity")){
                    getStatusWord((byte) 01, "超时");
                }else {
                    //断开设备，防止通信死锁
                    EasyBLE.getInstance().disconnectConnection(PreUtil.getInstance(mContext).get("DEVICE_MAC"));
                    setDeviceNotConnected();
                    connectDevice();
                }
            }
        };
        historicalDataTimer.start();
    }

    CountDownTimer bleReset = null;

    private void startBleResetCountDownTime() {
        // After 5 seconds iSReset is cleared, which lets the test and charge entries through
        // again.
        bleReset = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                XLog.Log.d("bcf", l + "");
            }

            @Override
            public void onFinish() {
                //蓝牙重置结束
                BluetoothManager.iSReset = false;
            }
        };
        bleReset.start();
    }


    /**
     * 获取11天后8:00的秒数
     *
     * @return
     */
    public static Long getMillisNextEarlyMorning() {
        // Adding to DAY_OF_YEAR rolls into the next year when needed. A call at any time on day N
        // gives day N+11 at 08:00:00.000 local time, divided by 1000 into seconds.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 11);
        cal.set(Calendar.HOUR_OF_DAY, 8);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long time = cal.getTimeInMillis() / 1000;
        return time;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void recConnState(ConnectionState event) {
        XLog.Log.d("bcf", getTopActivity(mContext));
        // On DISCONNECTED the UI and flags are reset. With automatic connection off, listening is
        // also stopped.
        if (event.name().equals("DISCONNECTED")) {
            setDeviceNotConnected();
            if (!Constants.ISAUTOMATICCONNECTION) {
                BluetoothManager.getInstance().setCancelListening();
                disconnectDevice();
            }
        } else if (event.name().equals("MTU_SUCCESS")) {
            // On MTU_SUCCESS the address is saved under DEVICE_MAC, which the disconnect calls in
            // this class read back. The name is saved too, with a fixed default when the device
            // reports none. Then getDeviceConnect starts the start-up exchange.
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
            getDeviceConnect();
        }

    }
}
