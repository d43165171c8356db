/*
 * Shows the Bluetooth connection state on the home screen and drives the device start-up sequence
 * from EventBus callbacks. Connection events lead to getDeviceConnect, which sends an info or
 * version request, and recClipState routes each reply by command type, mostly to MainModule for
 * parsing. Replies BF10, BF0E and BF14 move from history sync to initialisation under a 60-second
 * timeout, after which a repeating timestamp timer and a status-polling timer run. The callbacks,
 * lifecycle methods and timers share isInitOk and two other sync flags, and setDeviceNotConnected
 * resets all three along with those timers.
 */
package com.dorritro.tb6000.pro.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.BleListActivity;
import com.dorritro.tb6000.pro.activity.ChargeManagerActivity;
import com.dorritro.tb6000.pro.activity.DiyChargeInfoActivity;
import com.dorritro.tb6000.pro.activity.TestManagementActivity;
import com.dorritro.tb6000.pro.activity.smart.IntelligentChargingActivity;
import com.dorritro.tb6000.pro.base.BaseFragment;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.module.MainModule;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.utils.ErrorUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */
public class HomeFragment extends BaseFragment {
    @BindView(R.id.bluetooth_connect_lay)
    RelativeLayout bluetoothConnectLay;
    @BindView(R.id.bluetooth_connect_img)
    ImageView bluetoothConnectImg;
    @BindView(R.id.bluetooth_connect_text)
    TextView bluetoothConnectText;
    @BindView(R.id.bluetooth_connect_stats)
    ImageView bluetoothConnectStats;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.img_ble)
    ImageView imgBle;
    @BindView(R.id.tv_ble_state)
    TextView tvBleState;

    /**
     * Set in initData; every reply handler that parses a frame calls through it.
     */
    MainModule mainModule = null;
    /**
     * Static, so its value outlives this fragment instance; onResume reads it to decide whether to
     * restart the periodic timers.
     */
    public static boolean isInitOk;//初始化完毕
    /**
     * True while a BF10 reply should start history sync; set false once the sync request goes out,
     * or when onResume finds the device already initialised.
     */
    private boolean isSynchronizationHistoricalData = true;//同步历史记录
    /**
     * onPause cancels the periodic timers only while this is true; onResume sets it back to true.
     */
    private boolean isCancelTime = true;//取消倒计时
    /**
     * Lets the BF0E completion parse run only once per connection; getDeviceConnect and
     * setDeviceNotConnected reset it.
     */
    private boolean isHistoricalDataEnd = false;//历史记录同步完成
    CountDownTimer historicalDataTimer = null;//历史记录超时定时器
    /**
     * Assigned and started only by startBleResetCountDownTime.
     */
    CountDownTimer bleReset = null;//蓝牙重置/

    @Override
    public View init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        // MainModule receives the connection-bar views and the activity's decor view before
        // getDeviceConnect sends the first command, so replies arriving in recClipState find a
        // configured module.
        mainModule = new MainModule();
        mainModule.setmView(bluetoothConnectLay,bluetoothConnectImg,bluetoothConnectText,progressBar);
        mainModule.initView(getActivity().getWindow().getDecorView(), getActivity());
        mainModule.setReceiverListener();

        getDeviceConnect();
    }

    @OnClick({R.id.rl_intelligent_charging,R.id.rl_ble_connect,R.id.rl_test_management,R.id.rl_quick_charge,R.id.bluetooth_connect_lay})
    public void onClick(View view) {
        // rl_ble_connect and bluetooth_connect_lay share one case; the charging buttons pass 1 for
        // intelligent charging and 2 for quick charge to setChargingJudgment.
        switch (view.getId()){
            case R.id.rl_ble_connect://进入扫码页
            case R.id.bluetooth_connect_lay://进入扫码页
                startActivity(new Intent(mContext, BleListActivity.class));
                break;
            case R.id.rl_intelligent_charging://进入智能充电
               setChargingJudgment(1);
                break;
            case R.id.rl_quick_charge://进入快速充电
                setChargingJudgment(2);
                break;
            case R.id.rl_test_management://进入测试管理
                startActivity(new Intent(mContext, TestManagementActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-armed on every resume so the next onPause cancels the timers again.
        isCancelTime = true;
        // After initialisation, returning to this screen skips history sync and restarts both
        // periodic timers. Cancelling first matters because getQueryClip assigns a new clip timer
        // without stopping the old one.
        if (isInitOk){//已经初始化了
            isSynchronizationHistoricalData = false;//不再同步历史记录
            cancelCountDownTime();//取消设置时间戳定时器
            startCountDownTime();//开启下发时间戳定时器
        }
        // When connected, an immediate status query refreshes the state; otherwise the
        // disconnected style is shown and a reconnect starts below.
        if (BluetoothManager.getInstance().isConnected()){
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_VARIOUS_STATE());//查询高级状态
        }else {
            setDeviceNotConnected();
        }
        BluetoothManager.isClickStopCharging=false;//停止充电点击标志位
        if (!BluetoothManager.getInstance().isConnected()){//未连接
            startBleConnect();//开始重连
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timestamp and status-polling timers while the fragment is not visible.
        if (isCancelTime){
            cancelCountDownTime();
        }
        Constants.ISCLIPRESULTS = false;
    }

    /**
     * 设置连接成功样式
     */
    private void setConnectSuccess(){
        // Switches the bar and status text to the connected look and disables the bar, so tapping
        // it no longer opens the device list.
        mainModule.cancelProgressAnimation();//取消动画
        tvBleState.setText(getString(R.string.home_ble_connected));//已连接
        tvBleState.setTextColor(Color.parseColor("#2B79D8"));//改字体颜色
        imgBle.setBackgroundResource(R.mipmap.ic_ble_con);//改图片
        mainModule.CancelDialog();
        bluetoothConnectLay.setBackgroundResource(R.drawable.bg_index_ble_state);//设置状态栏背景
        bluetoothConnectImg.setBackgroundResource(R.drawable.bg_bluetooth_connect);//设置图片背景
        bluetoothConnectImg.setImageResource(R.mipmap.ic_charge_conneated);//已连接的图片
        bluetoothConnectText.setTextColor(Color.parseColor("#333333"));//已连接的字体颜色
        bluetoothConnectText.setText(getString(R.string.ble_connected));//已连接
        bluetoothConnectLay.setEnabled(false );//设置不可点击
    }

    /**
     * 未连接样式
     */
    private void setDeviceNotConnected() {
        // Besides restyling, this resets the charge state to idle "00" and all three sync flags,
        // so the next connection repeats the full start-up sequence. It also stops the timestamp,
        // status-polling and history timers.
        progressBar.setVisibility(View.GONE);//进度条消失
        bluetoothConnectText.setTextColor(Color.parseColor("#999999"));
        imgBle.setBackgroundResource(R.mipmap.ic_bt);//改图片
        tvBleState.setTextColor(Color.parseColor("#333333"));//改字体颜色
        Constants.stateCharge = "00";//蓝牙充电状态
        isInitOk = false;//初始化未完毕
        isHistoricalDataEnd = false;//历史记录同步中
        isSynchronizationHistoricalData = true;//可以开始同步历史记录
        tvBleState.setText(R.string.ble_connected_no);//未连接
        XLog.Log.d("12345", getString(R.string.ble_connected_no));
        bluetoothConnectLay.setBackgroundResource(R.drawable.bg_bluetooth_disconnect_stroke);//设置状态栏背景
        bluetoothConnectImg.setBackgroundResource(R.drawable.bg_bluetooth_disconnect);//设置图片背景
        bluetoothConnectImg.setImageResource(R.mipmap.img_battery_disconnect);//未连接的图片
        bluetoothConnectText.setText(R.string.ble_connected_no);//未连接
        bluetoothConnectLay.setEnabled(true);//设置可点击
        cancelCountDownTime();//取消所以定时器
        if (historicalDataTimer != null){
            historicalDataTimer.cancel();
            historicalDataTimer = null;
        }
        mainModule.cancelProgressAnimation();//取消动画
    }

    /**
     * 获取是否连上蓝牙
     *
     */
    private void getDeviceConnect() {
        // On a live link the flags are reset for a fresh sync. During a firmware update the device
        // counts as already initialised and only the version is requested; otherwise the INFO
        // request starts the sequence.
        if (BluetoothManager.getInstance().isConnected()) {//是否已连接上
            setConnectSuccess();
            isInitOk = false;//初始化未完毕
            isHistoricalDataEnd = false;//历史记录同步中
            isSynchronizationHistoricalData = true;//可以开始同步历史记录
            if (Constants.isFirmwareUpdate) {
                isInitOk = true;//初始化完毕
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.VERSION());//获取设备信息
            } else {
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.INFO());//获取设备信息
            }
        } else {//未连接上
            setDeviceNotConnected();
            // Without automatic connection, scanning is stopped and the link is dropped instead of
            // retried.
            if (Constants.ISAUTOMATICCONNECTION) {//是否需要自动连接
                connectDevice();
            } else {
                BluetoothManager.getInstance().setCancelListening();//取消扫描
                disconnectDevice();
            }
        }
    }

    /**
     * 蓝牙返回的内容
     *
     * @param res 返回的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recClipState(byte[] res) {
        // Frames shorter than 9 bytes are ignored.
        if (res.length < 9) {
            return;
        }
        // The command type chooses the branch. Branches that check status read byte 8, and any
        // value other than 00 opens the failure dialog and stops processing.
        String det = ByteUtil.getCmdType(res);
        // BF12 replies are dropped without parsing.
        if (det.equals("BF12")) {//低功耗激活时回复的指令
            return;
        }
        // FF02 and BF15 are separate if statements outside the else-if chain below. After parsing
        // they still pass through that chain, which has no branch for their types.
        if (det.equals("FF02")) {//高级状态回复的指令
            if (getStatusWord(res[8], det)) return;//有异常内容
            mainModule.setBluetoothInstructionAnalysis(res);//蓝牙指令解析
        }
        if (det.equals("BF15")) {//夹子蓝牙指令
            if (getStatusWord(res[8], det)) return;//有异常内容
            mainModule.setBluetoothInstructionAnalysis(res);//蓝牙指令解析
        }
        // BF24 is parsed without any status-byte check.
        if (det.equals("BF24")) {//夹子模式状态
            mainModule.setBluetoothInstructionAnalysis(res);//蓝牙指令解析
        } else if (det.equals("FE04")) {//设置版本号
            // For FE04, status 2 sends SET_VERSION_TB, status 0 hands the frame to MainModule, and
            // any other value shows the failure dialog through a fixed status of 1.
            if (res[8]==2){
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_VERSION_TB());
            }else if (res[8]==0) {
                mainModule.setBluetoothInstructionAnalysis(res);// 解析
            }else {
                getStatusWord((byte) 1,"超时");
            }
        } else if (det.equals("FF04")) {//诊断测试
            if (getStatusWord(res[8], det)) return;//有异常内容
            mainModule.setBluetoothInstructionAnalysis(res);//蓝牙指令解析
        } else if (det.equals("FF01")) {//获取设备信息
            if (getStatusWord(res[8], det)) return;//有异常内容
            mainModule.setBluetoothInstructionAnalysis(res);//蓝牙指令解析
        } else if (det.equals("FF03")) {//开始充电
            if (getStatusWord(res[8], det)) return;//有异常内容
            mainModule.setBluetoothInstructionAnalysis(res);// 解析
        } else if (det.equals("BF10")) {//获取历史操作记录的条数
            if (getStatusWord(res[8], det)) return;//有异常内容
            // No history sync starts while a charge is running. The flag lets
            // GET_HISTORICAL_RECORD go out only once until the flags are reset.
            if (Constants.idWhetherCharging) return;//是否开始充电
            if (isSynchronizationHistoricalData) {//是否需要同步历史记录
                startHistoricalDataCountDownTime();
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_HISTORICAL_RECORD());//获取历史操作记录
                isSynchronizationHistoricalData = false;//开始尝试同步历史记录
            }
        } else if (det.equals("BF0D")) {//删除历史记录
            if (getStatusWord(res[8], det)) return;//有异常内容
        } else if (det.equals("BF0F")) {//处理解析同步历史操作记录返回的数据
            mainModule.setBluetoothInstructionAnalysis(res);// 解析
        } else if (det.equals("BF0E")) {//处理解析同步历史操作记录完成的数据
            // The timeout is stopped before the status check, so a failed completion reply cannot
            // also trigger the timeout handling.
            if (historicalDataTimer != null) {
                historicalDataTimer.cancel();
                historicalDataTimer = null;
            }
            if (getStatusWord(res[8], det)) return;//有异常内容
            // A repeated BF0E skips the parse but still posts the 90001 completion event below.
            if (!isHistoricalDataEnd) {
                isHistoricalDataEnd = true;//已完成初始化
                isInitOk = true;//已完成初始化
                mainModule.setBluetoothInstructionAnalysis(res);// 解析
                BluetoothManager.getInstance().cancelCountDown();
            }
            EventBus.getDefault().post(new MessageEvent(90001, "", "", ""));//历史记录同步完成
        } else if (det.equals("BF14")) {//时间戳回复指令
            if (getStatusWord(res[8], det)) return;//有异常内容
            // A timestamp reply also ends the history timeout, marks the device initialised, and
            // restarts the 58-second timestamp timer and the 5-second status polling.
            if (historicalDataTimer != null) {
                historicalDataTimer.cancel();
                historicalDataTimer = null;
            }
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_VARIOUS_STATE());//查询各种状态
            isInitOk = true;//已完成初始化
            cancelCountDownTime();
            setWhetherSynchronizeTime();//下发时间戳
            getQueryClip();
        } else if (det.equals("BF11")) { //停止充电
            if (getStatusWord(res[8], det)) return;//有异常内容
        } else if (det.equals("BF00")) {//获取电池信息
            // Battery info is ignored while charging. A non-zero status is only logged, without
            // the failure dialog that other replies use.
            if (Constants.idWhetherCharging)return;
            String s = HexUtil.byteToHex(res[8]);
            if (!s.equals("00")){
                XLog.Log.d("bcf", ErrorUtil.setErrorResult(s,0));
            }else {
                mainModule.setBluetoothInstructionAnalysis(res);// 解析
            }
        }

    }

    /*蓝牙返回结果回调*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bluetoothOff(MessageEvent messageEvent) {
        // Types 25 and 30 stop and start both periodic timers, while 9001 stops only the status
        // polling and leaves the timestamp timer running.
        if (messageEvent.getType() == 10){//蓝牙断开连接
            setDeviceNotConnected();
        }else if (messageEvent.getType() == 23){//删除历史数据完成
            setWhetherSynchronizeTime();//下发时间戳
        }else if (messageEvent.getType() == 24){//发送超时
            // After a send timeout, these flags let the next BF10 reply start history sync again.
            isInitOk = false;//初始化未完成
            isSynchronizationHistoricalData = true;//可以开始同步历史记录
        }else if (messageEvent.getType() == 25){
            cancelCountDownTime();//取消设置时间戳定时器
        }else if (messageEvent.getType() == 30){
            startCountDownTime();//开启设置时间戳定时器
        }else if (messageEvent.getType() == 33){//蓝牙低功耗重置 蓝牙重连之后
            startBleResetCountDownTime();//开启蓝牙重置5秒内不可扫描定时器
        }else if (messageEvent.getType() == 9001){//取消一直查询充电状态
            if (clip != null){
                clip.cancel();
                clip = null;
            }
        }
    }

    /**
     * Public, but in this class only setWhetherSynchronizeTime creates it and cancelCountDownTime
     * clears it.
     */
    public CountDownTimer timer = null;//设置时间戳的定时器

    /**
     * 取消定时器
     */
    private void cancelCountDownTime() {
        // Nulling the field matters: setWhetherSynchronizeTime builds a new timer only when this
        // field is null and otherwise restarts the existing one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (clip != null){
            clip.cancel();
            clip = null;
        }
    }

    /*有异常内容得回调*/
    private boolean getStatusWord(byte res, String det) {
        // Returns true when byteToHex of the status byte is anything but "00", after logging and
        // showing a dialog. Its confirm button drops the saved device, shows the disconnected
        // style and reconnects; callers return as soon as this is true.
        String s = HexUtil.byteToHex(res);
        if (!s.equals("00")) {
            XLog.Log.d("bcf", ErrorUtil.setErrorResult(s, 0));
            XLog.Log.d("bcf",det+"初始化失败");
            ClassicDialog dialog = new ClassicDialog(mContext);
            dialog.setContentText(getString(R.string.device_init_failure));
            dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EasyBLE.getInstance().disconnectConnection(PreUtil.getInstance(mContext).get("DEVICE_MAC"));
                    dialog.dismiss();
                    setDeviceNotConnected();
                    connectDevice();//重新连接
                }
            });
            dialog.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 开启时间戳定时器和查询状态定时器
     */
    private void startCountDownTime() {
        // The timestamp timer fires every 58 seconds and the status poll every 5 seconds.
        setWhetherSynchronizeTime();
        getQueryClip();
    }

    /**
     * 历史记录超时定时器 60秒 1000毫秒减一次
     */
    private void startHistoricalDataCountDownTime() {
        // 60 s limit for history sync, cleared by BF0E or BF14. On expiry, the dialog is shown
        // only when this fragment's home (MainTheNewActivity) is on top. Otherwise the device is
        // disconnected and reconnected without a prompt.
        if (historicalDataTimer != null) {
            historicalDataTimer.cancel();
        }
        // 60000 ms in total with 1000 ms ticks; each tick only logs the remaining milliseconds.
        historicalDataTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                XLog.Log.d("bcf", millisUntilFinished + "");
            }
            @Override
            public void onFinish() {
                String s = getTopActivity(mContext);
                if (s.contains("MainTheNewActivity")){
                    getStatusWord((byte) 1,"超时");
                } else {
                    EasyBLE.getInstance().disconnectConnection(PreUtil.getInstance(mContext).get("DEVICE_MAC"));
                    setDeviceNotConnected();
                    connectDevice();//重新连接
                }
            }
        };
        historicalDataTimer.start();
    }
    /**
     * 蓝牙重置定时器 5秒 1000毫秒减一次
     */
    private void startBleResetCountDownTime() {
        // Five seconds after start, onFinish clears BluetoothManager.iSReset, which
        // setChargingJudgment checks before it opens any charging screen.
        bleReset = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                XLog.Log.d("bcf", millisUntilFinished + "");
            }
            @Override
            public void onFinish() {
                BluetoothManager.iSReset = false;

            }
        };
        bleReset.start();
    }

    /**
     * 下发时间戳
     */
    private void setWhetherSynchronizeTime() {
        // A new timer is built only when the field is null; otherwise the running one is cancelled
        // and restarted, so each call moves the next timestamp 58 seconds out.
        if (timer == null) {
            timer = new CountDownTimer(58 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Sends a timestamp only while connected, then restarts itself, giving one
                    // send every 58 seconds until cancelCountDownTime stops it.
                    if (BluetoothManager.getInstance().isConnected()) {
                        mainModule.setTimeStamp();
                    }
                    if (timer==null){
                        setWhetherSynchronizeTime();
                    }else {
                        timer.start();
                    }
                }
            };
            timer.start();
        } else {
            timer.cancel();
            timer.start();
        }
    }

    /*查询充电结果*/

    CountDownTimer clip = null;

    private void getQueryClip() {
        // Assigns a new timer over the field, which is why onResume and the BF14 branch call
        // cancelCountDownTime first.
        clip = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Every five seconds, while connected and not charging, it sends
                // GET_VARIOUS_STATE, then restarts itself until cancelled.
                if (BluetoothManager.getInstance().isConnected()) {
                    if (!Constants.idWhetherCharging)
                        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_VARIOUS_STATE());//查询状态
                }
                if (clip == null){
                    getQueryClip();
                }else {
                    clip.start();
                }

            }
        };
        clip.start();
    }


    /**
     * 蓝牙回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recConnState(ConnectionState connectionState) {
        XLog.Log.d("bcf", getTopActivity(mContext));
        // States are matched by enum constant name. On DISCONNECTED every connection is dropped,
        // and with auto-connect on, getDeviceConnect decides again based on isConnected.
        if (connectionState.name().equals("DISCONNECTED")) {
            EasyBLE.getInstance().disconnectAllConnections();
            setDeviceNotConnected();
            if (Constants.ISAUTOMATICCONNECTION) {
                getDeviceConnect();
            }
        } else if (connectionState.name().equals("MTU_SUCCESS")) {
            // MTU_SUCCESS marks the link as ready. The address and name are saved, with a fixed
            // default name when the device reports none, and then the start-up sequence begins.
            Device device = EasyBLE.getInstance().getLastConnection().getDevice();
            PreUtil.getInstance(mContext).put("DEVICE_MAC", device.getAddress());
            if (device.getName() == null) {
                PreUtil.getInstance(mContext).put("DEVICE_NAME", "TB6000Pro");
            } else {
                PreUtil.getInstance(mContext).put("DEVICE_NAME", device.getName());
            }
            getDeviceConnect();//是否连上
        }
    }



/**
 * 设置充电得参数  蓝牙低功耗获取充电参数
 */
    private void setChargingJudgment(int sate) {
        // While the BLE reset window is active, a toast is shown and nothing opens.
        if (BluetoothManager.iSReset){
       TToast.shortToast(mContext,R.string.blue_reset_tip);
            return;
        }
        // Before any charging screen opens, each stored DiyChargeBean marked open is set closed
        // and unavailable and written back.
        List<DiyChargeBean> diys = DbHelper.getInstance().getDaoSession().queryBuilder(DiyChargeBean.class).list();
        if (!ListUtils.isEmpty(diys)) {
            for (DiyChargeBean b:diys
            ) {
                if (b.getIsOpen()) {
                    b.setIsAvalible(false);
                    b.setIsOpen(false);
// 设置不可用，
                    DbHelper.getInstance().getDaoSession().update(b);//更新数据
                }
            }
        }

        // Without a connection the chosen screen opens anyway: 1 opens intelligent charging and
        // any other value opens the charge manager.
        if (!BluetoothManager.getInstance().isConnected()) {
            //如果没连接蓝牙。继续
            if (sate == 1){//智能充电
                startActivity(new Intent(mContext, IntelligentChargingActivity.class));
            }else {
                startActivity(new Intent(mContext, ChargeManagerActivity.class));

            }

            return;
        }


        // When connected, idle "00" opens the chosen screen, and "01" or "02" stops the timers and
        // opens DiyChargeInfoActivity with type 3. Any other state opens nothing.
        switch (Constants.stateCharge) {
            case "00"://空闲状态
                if (sate == 1){//智能充电
                    startActivity(new Intent(mContext, IntelligentChargingActivity.class));
                }else {
                    startActivity(new Intent(mContext, ChargeManagerActivity.class));

                }
                break;
            case "01"://充电中
            case "02"://结束充电

                cancelCountDownTime();//取消所有得定时器
                Intent i = new Intent(mContext, DiyChargeInfoActivity.class);
                i.putExtra("type", 3);
                startActivity(i);
                break;
        }

    }
}
