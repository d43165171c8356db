/*
 * Lets the user pick a charging mode for a Bluetooth charger, either one of eight preset radio
 * buttons or a stored custom profile, and launches the charging screen. Setup binds the buttons,
 * starts a 5-second loop that asks the device for its state while isError is true, and fills the
 * battery status from shared Constants fields. EventBus callbacks on the main thread deliver raw
 * device frames, status events, custom-list changes and connection states. Each callback updates
 * fields, then re-runs setBatteryStatus or setStartChargingStateMonitoring to recompute the status
 * text and whether Start is enabled. Pressing Start sets Constants.isDIYModel, hands a bean to
 * DiyChargeInfoActivity and closes this screen.
 */
package com.dorritro.tb6000.pro.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.elvishew.xlog.XLog;
import com.dorritro.ble.BluetoothManager;
import com.dorritro.ble.ConnectionState;
import com.dorritro.framework.ByteUtil;
import com.dorritro.framework.HexUtil;
import com.dorritro.framework.ListUtils;
import com.dorritro.framework.PreUtil;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.adapter.DiyChargeCardAdapter;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.dialog.TimeChooseDialog;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.module.ChargeManagerModule;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.dorritro.tb6000.pro.tb6000prodb.DiyChargeBeanDao;
import com.dorritro.tb6000.pro.tool.ChargeBeanUtils;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.utils.DurationUtil;
import com.dorritro.tb6000.pro.utils.ErrorUtil;
import com.dorritro.tb6000.pro.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargeManagerActivity extends BaseActivity {

    /**
     * These two names equal the labels of radio buttons 6 and 7, and recRefresh leaves them out of
     * the custom list together with "Default".
     */
    public static String agmName = "12V6A AGM";
    public static String constantName = "12V Constant Voltage";

    /**
     * Button i shows radioChargingMode[i], and its index i is the mode value used by initData and
     * startCharge.
     */
    @BindViews({R.id.rb_charge1, R.id.rb_charge2, R.id.rb_charge3, R.id.rb_charge4, R.id.rb_charge5, R.id.rb_charge6, R.id.rb_charge7,R.id.rb_charge8})
    RadioButton[] mRadioButtons;
    @BindView(R.id.switch_time)
    Switch mStTime;
    @BindView(R.id.tv_delay_time)
    TextView mTvDelayTime;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.tv_time_set)
    TextView mTvTimeSet;
    @BindView(R.id.tv_charge_state)
    TextView mTvChargeState;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.iv_battery_state)
    ImageView ivBatteryState;
    @BindView(R.id.btn_start)
    Button mBtnStart;
    @BindView(R.id.tv_voltage) TextView tv_voltage;

    private DiyChargeCardAdapter mChargeAdapter;
    /**
     * Holds the time settings (start time, day and hour duration, switch state) and, for presets 0
     * to 5, the charge mode passed to the charging screen. recTimeChange(Message) replaces it.
     */
    private DiyChargeBean mDiyChargeBean;
    //radio 显示的模式
    String[] radioChargingMode = null;
    private boolean isJumpPage = false;
    /**
     * 为false时，开关变化跳过一次刷新
     */
    private boolean isUpdate = true;
    /**
     * 为true时，5秒定时器会查询设备状态
     */
    private boolean isError = true;
    /**
     * Built while the activity is constructed on the main thread, so the polling runnable and its
     * UI-touching callers run on that thread.
     */
    Handler handler = new Handler();
    /**
     * 发送开始充电指令的标识...
     */
    private boolean isSendStartCharging = false;
    /**
     * 开始充电指令的模块...
     */
    ChargeManagerModule chargeManagerModule = null;
    /**
     * 用来判断有没有收到设备状态信息的标识...
     */
    private boolean isReceivedBatteryStatus = false;

    /**
     * 错误提示弹窗
     */
    ClassicDialog dialog = null;
    /**
     * 首次检测到充电中时跳转到充电页面
     */
    boolean isFirst = true;
    /**
     * Custom profiles loaded by recRefresh, or a one-element list whose only entry is named
     * "EMPTY" when the database has none. Code that walks profiles checks for that name first.
     */
    List<DiyChargeBean> list = null;
    /**
     * A 40-second timer created by CountDown. recBtInfo and recConnState cancel it when a device
     * error or a timeout arrives.
     */
    CountDownTimer timer = null;
    @Override
    protected void init() {
        setContentView(R.layout.activity_charge_manager);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.setTitle(com.dorritro.tb6000.pro.R.string.home_charging_management);
    }

    @Override
    protected void initView() {
        super.initView();
        // Resets the static flag read by DiyChargeInfoActivity. startCharge sets it again for
        // presets 1 and 2, or for an open custom profile with charge mode 2.
        DiyChargeInfoActivity.isSup = false;
        if (chargeManagerModule == null) {
            chargeManagerModule = new ChargeManagerModule();
        }

        // Ordered like mRadioButtons. Entries 6 and 7 equal agmName and constantName, which
        // startCharge turns into full beans through ChargeBeanUtils.
        radioChargingMode = new String[]{"12V6A  NORM ","12V REPAIR ","12V SUPPLY ","12V3A  SMALL ",
                                 "12V6A  LITHIUM","6V3A  NORM ","12V6A AGM","12V Constant Voltage"};
        for (int i = 0; i < mRadioButtons.length; i++) {
            RadioButton radioButton = mRadioButtons[i];
            // The buttons keep exclusivity by hand. The listener unchecks every button, then puts
            // the reported state back only on the button that fired. setDiyData runs only when
            // that state is checked, not when a button is cleared.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    for (RadioButton otherButton : mRadioButtons) {
                        otherButton.setChecked(false);
                    }
                    if (radioButton.getId()==buttonView.getId()){
                        radioButton.setChecked(isChecked);
                        if (isChecked) setDiyData();
                    }
                }
            });
            radioButton.setText(radioChargingMode[i]);
        }
        // Custom profiles are shown as horizontally scrolling cards.
        mRvList.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false));
        mChargeAdapter = new DiyChargeCardAdapter(mContext);
        mRvList.setAdapter(mChargeAdapter);
        // Order matters here. Polling starts only if the link is already up, then the status view
        // and the Start button are filled from the current Constants values.
        checkBtState();
        setBatteryStatus();
        setStartChargingStateMonitoring();
    }

    /**
     * A delay of 0 runs the first state request on the next pass of the main loop. The runnable
     * then reschedules itself every 5 seconds.
     */
    private void checkBtState(){
        if (!BluetoothManager.getInstance().isConnected()){
            return;
        }
        handler.postDelayed(runnable,0);
    }

    /**
     * 错误提示弹窗...
     * @param strMessage 错误信息...
     */
    @Override
    public void errorDialog(String strMessage){
        // Only one error dialog exists at a time; while dialog is non-null, later messages are
        // dropped. Confirming clears it, resets Constants.idWhetherCharging and requests the
        // device state again, so a fresh status reply follows.
        if (dialog==null) {
            dialog = new ClassicDialog(mContext);
            dialog.setContentText(strMessage);
            dialog.setRightTxtOrLeft(getString(com.dorritro.tb6000.pro.R.string.lms_app_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialog=null;
                    Constants.idWhetherCharging = false;
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_VARIOUS_STATE());
                }
            });
            dialog.show();
        }
    }

    /**
     *接收设备返回的错误信息
     * @param value
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recBtInfo(byte[] value) {
        // Frames shorter than 9 bytes are ignored because byte 8 is read as the error code. A code
        // of "00" means no error, BF12 frames are skipped outright, and BF0F frames are skipped
        // only when they carry an error.
        if (value.length<9) return;
        String strCmd = ByteUtil.getCmdType(value);
        if (strCmd.equals("BF12")) return;
        // For example, byte 8 equal to 0x05 gives "05". That code is posted as MessageEvent type
        // 40, logged through ErrorUtil, and the loading dialog is dismissed.
        if (!HexUtil.byteToHex(value[8]).equals("00")){
            if (strCmd.equals("BF0F")) return;
            String errorNum = HexUtil.byteToHex(value[8]);
            if (timer!=null) timer.cancel();
            EventBus.getDefault().post(new MessageEvent(40, errorNum, "", ""));
            XLog.Log.d("bcf",ErrorUtil.setErrorResult(errorNum,1));
            mLoadDialog.dismiss();
            Constants.idWhetherCharging = true;
            // The state changes above happen in every case, but the dialog appears only when this
            // activity is on top, matched by class name.
            if (ActivityUtils.getTopActivity().getClass().getName().contains("ChargeManagerActivity")){
               errorDialog(ErrorUtil.setErrorResult(errorNum,1));
            }
            // Setting isError lets the 5-second loop resume its state requests.
            isError = true;
        }
    }
    /**
     * 根据设备状态判断开始充电按钮是否可用
     */
    private void setStartChargingStateMonitoring(){
        if (!BluetoothManager.getInstance().isConnected()){
            mBtnStart.setEnabled(false);
            return;
        }
        if (Constants.stateCharge.equals("01") || Constants.stateCharge.equals("02")){
            mBtnStart.setEnabled(false);
            return;
        }
        if (!Constants.errorReporting.equals("00")){
            mBtnStart.setEnabled(false);
            return;
        }
        boolean timeOpen = false;
        boolean clip = false;
        int chargeMode = 0;
        // With no profiles, or only the "EMPTY" placeholder, clip stays false and the radio-button
        // rules below decide.
        if (ListUtils.isEmpty(list) || list.get(0).getName().equals("EMPTY")){

        }else {
            for (int i = 0; i < list.size(); i++) {
                timeOpen = list.get(i).getIsOpen();
                chargeMode = list.get(i).getChargeMode();
                // An open profile with charge mode 2 always ends the scan, but only marks clip
                // when the AC clip state is "00" and the DC state is "01". Any other open profile
                // qualifies only while Constants.clipState is true. Otherwise the scan moves on,
                // overwriting chargeMode.
                if (timeOpen &&chargeMode==2){
                    if (Constants.mLastAcClipState.equals("00") && Constants.mLastDcClipState.equals("01")){
                        clip = true;
                    }
                    break;
                }
                if (timeOpen && Constants.clipState){
                    clip = true;
                    break;
                }
            }
        }


       // Scan order decides the result. The first button that is either a checked SUPPLY button or
       // an unchecked button while clipState holds sets Start and returns. A checked non-SUPPLY
       // button disables Start, and the scan continues.
       if (!clip){
           Constants.isDIYModel = false;
           mBtnStart.setEnabled(false);
            for (int i = 0; i < mRadioButtons.length; i++) {
                if (mRadioButtons[i].isChecked()){
                    if (mRadioButtons[i].getText().toString().contains("SUPPLY")){
                        if (Constants.mLastAcClipState.equals("00") && Constants.mLastDcClipState.equals("01")){
                            mBtnStart.setEnabled(true);
                        }else mBtnStart.setEnabled(false);
                        return;
                    }else {
                        mBtnStart.setEnabled(false);
                        if (Constants.mLastAcClipState.equals("00") && Constants.mLastDcClipState.equals("01")) {
                            mBtnStart.setEnabled(false);
                            return;
                        }
                    }
                }else {
                    if (Constants.clipState){
                        mBtnStart.setEnabled(true);
                        return;
                    }else {
                        mBtnStart.setEnabled(false);
                        if (Constants.mLastAcClipState.equals("00") && Constants.mLastDcClipState.equals("01"))
                            mBtnStart.setEnabled(false);
                    }
                }
            }
       }else {
           // Reaching here means an open profile qualified. Mode 2 is enabled outright, since its
           // clip condition was already tested in the scan; other modes follow clipState.
           Constants.isDIYModel = true;
           if (chargeMode==2){
               mBtnStart.setEnabled(true);
           }else {
               if (Constants.clipState){
                   mBtnStart.setEnabled(true);
               }else {
                   mBtnStart.setEnabled(false);
               }
           }
       }

    }

    /**
     *创建一个循环，五秒钟循环一次，查询设备状态
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isError){
                XLog.Log.d("bcf",""+isError);
                if (BluetoothManager.getInstance().isConnected()){
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_VARIOUS_STATE());
                }
            }
            handler.postDelayed(this,5000);// 5秒后再次检测
        }
    };

    /**
     * 点击时设置当前点击的radioButton
     */
    private void setRadioButtons(int index){
        for (RadioButton radioButton : mRadioButtons) {
            radioButton.setChecked(false);
        }
        mRadioButtons[index].setChecked(true);
    }

    @Override
    protected void initData() {
        super.initData();
        // On the first pass the default bean has a one-hour duration, the time switch off and
        // charge mode -1, meaning no preset is pre-selected. Its name "Default" keeps it out of
        // the custom list query.
        if (mDiyChargeBean==null){
            mDiyChargeBean = new DiyChargeBean();
            mDiyChargeBean.setName("Default");
            mDiyChargeBean.setStartHour(0);
            mDiyChargeBean.setStartMinute(0);
            mDiyChargeBean.setDayDuration(0);
            mDiyChargeBean.setHourDuration(1);
            mDiyChargeBean.setIsAvalible(true);
            mDiyChargeBean.setIsTimeAvalible(false);
            mDiyChargeBean.setChargeMode(-1);//默认不选择模式
            mDiyChargeBean.setExpertMode(false);
            mDiyChargeBean.setMaxVoltage(0f);
            mDiyChargeBean.setMaxCurrent(0f);
        }
        mStTime.setChecked(mDiyChargeBean.getIsTimeAvalible());
        // A stored mode of 0 to 7 re-checks the matching preset button.
        if (mDiyChargeBean.getChargeMode()>-1) mRadioButtons[mDiyChargeBean.getChargeMode()].setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the custom list each time the screen comes back, so edits made in
        // DiyManagerActivity appear.
        recRefresh("REFRESH_DIY_LIST");
    }

    /**
     * 接收时间选择的结果
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recTimeChange(Message messageEvent){
        // Only what == 0 is handled. Its obj must be a DiyChargeBean and replaces the time
        // settings shown by setDurationView.
        if (messageEvent.what == 0){
            mDiyChargeBean = (DiyChargeBean) messageEvent.obj;
            setDurationView();
        }
        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recTimeChange(MessageEvent messageEvent){
        // Type 1 is a status reply. It marks that status has arrived, which setBatteryStatus needs
        // before it leaves Start enabled. If the loading dialog is showing, the reply is taken as
        // the go-ahead to start: DIY mode posts diyChargeBean to diyInstruction, otherwise
        // SET_FUNCTION_MODE(1) is written. The status view is then not refreshed.
        if (messageEvent.getType() == 1){
            XLog.Log.d("bcf","接收到BF 00指令");
            isReceivedBatteryStatus = true;
            if (mLoadDialog.isShowing()) isSendStartCharging = true;
            if (isSendStartCharging){
                if (Constants.isDIYModel) EventBus.getDefault().post(diyChargeBean);
                else
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_FUNCTION_MODE(1));
                isSendStartCharging = false;
                return;
            }
            setBatteryStatus();
        }else if (messageEvent.getType() == 2){
            // isUpdate is set false so the switch change below skips one setDiyData call, which
            // would otherwise re-select preset 0 and clear the open profile.
            isUpdate = false;
            mDiyChargeBean.setIsTimeAvalible(false);
            mStTime.setChecked(mDiyChargeBean.getIsTimeAvalible());
            for (RadioButton radioButton : mRadioButtons) {
                radioButton.setChecked(false);
            }
            setStartChargingStateMonitoring();
        }
    }

    /**
     * 判断开始充电按钮是否禁用
     */
    private void setEnabled(){
        for (int i = 0; i < mRadioButtons.length; i++) {
            if (mRadioButtons[i].isChecked()){
                if (mRadioButtons[i].getText().toString().contains("SUPPLY")){
                    if (Constants.mLastAcClipState.equals("00") && Constants.mLastDcClipState.equals("01")){
                        mBtnStart.setEnabled(true);
                    }else mBtnStart.setEnabled(false);
                    return;
                }else mBtnStart.setEnabled(false);
            }else mBtnStart.setEnabled(false);
        }

    }

    /**
     * 设置电池状态
     */
    private void setBatteryStatus(){
        // When disconnected, the view shows 0.00V, a disconnected label, the error icon and a
        // disabled Start, and nothing else is evaluated.
        if (!BluetoothManager.getInstance().isConnected()){
            tv_voltage.setText("0.00V");
            mTvChargeState.setText(R.string.ble_connected_no);
            mBtnStart.setEnabled(false);
            Drawable nav_home = getResources().getDrawable(R.mipmap.img_battery_state_error7);
            nav_home.setBounds(0, 0, nav_home.getMinimumWidth(), nav_home.getMinimumHeight());
            mTvChargeState.setCompoundDrawables(nav_home,null,null,null);
            return;
        }

        tv_voltage.setText(Constants.voltage + "V");
        tv_voltage.setVisibility(View.VISIBLE);
        // Later steps override earlier ones. State "00" enables Start, but a missing clip, a
        // nonzero error code or a missing first status reply below can disable it again.
        switch (Constants.stateCharge){
            case "00"://等待命令状态
                mTvChargeState.setText(R.string.ble_connected);
                mBtnStart.setEnabled(true);
                ivBatteryState.setBackgroundResource(R.mipmap.img_vp_progress);
                break;
            case "01"://等待充电的状态
                mTvChargeState.setText(R.string.home_battery_charging_waiting);
                mBtnStart.setEnabled(false);
                tv_voltage.setVisibility(View.GONE);
                ivBatteryState.setBackgroundResource(R.mipmap.img_battery_state_error6);
                break;
            case "02"://正在充电的状态
                mTvChargeState.setText(R.string.home_battery_charging);
                mBtnStart.setEnabled(false);
                ivBatteryState.setBackgroundResource(R.mipmap.img_vp_progress);
                // Only the first "02" seen while this screen is on top opens DiyChargeInfoActivity
                // with type 3 and closes this screen. isFirst is cleared even when the screen was
                // not on top, so later "02" states never jump.
                if (isFirst) {
                    if (getTopActivity(ChargeManagerActivity.this).contains("ChargeManagerActivity")) {
                        Intent intent = new Intent(ChargeManagerActivity.this, DiyChargeInfoActivity.class);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                        finish();
                    }
                }
                isFirst = false;
                break;
        }
        Drawable nav_home = getResources().getDrawable(R.mipmap.ic_chargeing);
        nav_home.setBounds(0, 0, nav_home.getMinimumWidth(), nav_home.getMinimumHeight());
        mTvChargeState.setCompoundDrawables(nav_home,null,null,null);
        // A clip state of AC "00" with DC "01" means the battery clip is not attached. AC "01"
        // with DC "00" means the plug is not attached. Either case hides the voltage and swaps in
        // the error icon.
        if (!Constants.clipState){
            if (Constants.mLastAcClipState.equals("00") && Constants.mLastDcClipState.equals("01")){
                String str_clipState = getString(R.string.home_battery_clip_not_connected);
                mTvChargeState.setText(str_clipState);
                ivBatteryState.setBackgroundResource(R.mipmap.img_battery_state_error4);
                mBtnStart.setEnabled(false);

                setStartChargingStateMonitoring();
            }else if (Constants.mLastAcClipState.equals("01") && Constants.mLastDcClipState.equals("00")){
                String str_clipState = getString(R.string.home_battery_plug_not_connected);
                mTvChargeState.setText(str_clipState);
                ivBatteryState.setBackgroundResource(R.mipmap.img_battery_state_error4);
                setStartChargingStateMonitoring();
            }
            tv_voltage.setVisibility(View.GONE);
            Drawable nav_home1 = getResources().getDrawable(R.mipmap.img_battery_state_error7);
            nav_home1.setBounds(0, 0, nav_home1.getMinimumWidth(), nav_home1.getMinimumHeight());
            mTvChargeState.setCompoundDrawables(nav_home1,null,null,null);
        }
        if (!Constants.errorReporting.equals("00")) mBtnStart.setEnabled(false);
        // Codes "01" to "06" replace the label and battery image with the matching fault; other
        // codes leave them as set above.
        switch (Constants.errorReporting){
            case "01":
                setErrorCompoundDrawables(R.string.diy_overtemperature,R.mipmap.img_battery_state_error1);
                break;
            case "02":
                setErrorCompoundDrawables(R.string.diy_low_voltage,R.mipmap.img_battery_state_error4);
                break;
            case "03":
                setErrorCompoundDrawables(R.string.diy_charging_timeout,R.mipmap.img_battery_state_error3);
                break;
            case "04":
                setErrorCompoundDrawables(R.string.diy_short_circuit,R.mipmap.img_battery_state_error4);
                break;
            case "05":
                setErrorCompoundDrawables(R.string.diy_bad_battery,R.mipmap.img_battery_state_error2);
                break;
            case "06":
                setErrorCompoundDrawables(R.string.ble_bt_error13,R.mipmap.img_battery_state_error4);
                break;
        }

        if (!isReceivedBatteryStatus){
            mBtnStart.setEnabled(false);
        }
    }

    /**
     * errorCode is a string resource id, not a device code. The left icon is removed so only the
     * battery image shows the fault.
     */
    private void setErrorCompoundDrawables(int errorCode,int image){
        tv_voltage.setVisibility(View.GONE);
        mTvChargeState.setText(errorCode);
        ivBatteryState.setBackgroundResource(image);
        mTvChargeState.setCompoundDrawables(null,null,null,null);
    }

    /**
     * radio 点击变化时开始
     */
    private void setDiyData(){
        // If no preset is checked, preset 0 is selected. Every real profile is then closed, so a
        // chosen preset and an open custom profile never both count. The "EMPTY" placeholder is
        // left as is.
        int nCount = 0;
        for (RadioButton radioButton : mRadioButtons) {
            if (radioButton.isChecked()) nCount += 1;
        }
        if (nCount==0) setRadioButtons(0);
        if (!ListUtils.isEmpty(list)) {
            if (!list.get(0).getName().equals("EMPTY"))
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIsOpen(false);
                }
            mChargeAdapter.setData(list);
        }
        setStartChargingStateMonitoring();
    }

    /**
     * 设置DIY页面的具体时间
     */
    private void setDurationView(){
        // A missing day or hour duration shows only the set-time prompt. Otherwise the start time,
        // formatted by StringUtil.makeUp, and the duration text are shown, and setDiyData
        // re-evaluates the selection.
        if (mDiyChargeBean.getDayDuration()==null||mDiyChargeBean.getHourDuration()==null){
            mTvTimeSet.setVisibility(View.VISIBLE);
        }else {
            mStTime.setVisibility(View.VISIBLE);
            mTvDelayTime.setVisibility(View.VISIBLE);
            mTvDuration.setVisibility(View.VISIBLE);
            mTvTimeSet.setVisibility(View.GONE);

            mTvDelayTime.setText(StringUtil.makeUp(mDiyChargeBean.getStartHour())+":"+ StringUtil.makeUp(mDiyChargeBean.getStartMinute()));
            mTvDuration.setText(getString(R.string.charge_manage_continue_time) + " ："+DurationUtil.formatDateTime(mDiyChargeBean));
            DurationUtil.addDateMinut(mDiyChargeBean.getStartTime(),mDiyChargeBean.getDayDuration()*24+mDiyChargeBean.getHourDuration());
            mStTime.setChecked(mDiyChargeBean.getIsTimeAvalible());

            setDiyData();
        }
    }

    /**
     * 刷新自定义充电列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recRefresh(String strRefresh){
        if (strRefresh.equals("REFRESH_DIY_LIST")){
            // Loads every stored profile except the default time bean and the two preset names, so
            // only user-made profiles appear as cards.
            list = DbHelper.getInstance().getDaoSession().queryBuilder(DiyChargeBean.class).where(DiyChargeBeanDao.Properties.Name.notIn("Default",constantName,agmName)).list();
            if (ListUtils.isEmpty(list)) {
                // An empty result gets one placeholder named "EMPTY", so the adapter and the scans
                // always see at least one entry.
                DiyChargeBean diyChargeBean = new DiyChargeBean();
                diyChargeBean.setName("EMPTY");
                list.add(diyChargeBean);
            }
            mChargeAdapter.setData(list);
        }

    }
    private void CountDown(){
        // Runs for 40 seconds with 1-second ticks that do nothing. On finish it dismisses the
        // loader, clears BluetoothManager.isReceiveBleData, sets isJumpPage and shows the timeout
        // error.
        timer=new CountDownTimer(40000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                if (mLoadDialog!=null) mLoadDialog.dismiss();
                BluetoothManager.isReceiveBleData = false;
                isJumpPage = true;
                errorDialog(getString(R.string.ble_bt_error14));
            }
        };
        timer.start();
    }
    @OnClick({R.id.v_back1, R.id.tv_diy, R.id.btn_start, R.id.rl_diy, R.id.img_settime_tips, R.id.rl_time_set,R.id.img_mode_tips})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.v_back1:
                finish();
                break;
            case  R.id.tv_diy:
                // The text link opens the profile manager without a type; the row below passes
                // type 1.
                startActivity(new Intent(mContext, DiyManagerActivity.class));
                break;
            case R.id.rl_diy:
                Intent intent = new Intent(mContext, DiyManagerActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);

                break;
            case R.id.btn_start:
                startCharge();
                break;
            case R.id.img_settime_tips:
                setTips(R.string.make_appointment_tips);
                break;
            case R.id.img_mode_tips:
                Intent intentMode = new Intent(ChargeManagerActivity.this, ChargingModeDescriptionActivity.class);
                intentMode.putExtra("mode",true);
                startActivity(intentMode);
                break;
            case R.id.rl_time_set:
                // The dialog edits mDiyChargeBean. The first-use tip shows only while the stored
                // HOME_PAGE_OPEN value is still the default -1, and confirming stores 1 so it is
                // not shown again.
                TimeChooseDialog dialog = new TimeChooseDialog(mContext, 0);
                dialog.setDiyChargeBean(mDiyChargeBean);
                dialog.setTitle(getString(R.string.charge_manage_set_time));
                dialog.setConfirmListener(getString(R.string.person_save));
                dialog.show();
                if (PreUtil.getInstance(mContext).get("HOME_PAGE_OPEN", -1) == -1) {
                    final ClassicDialog classicDialog = new ClassicDialog(mContext);
                    classicDialog.setContentText(mContext.getString(R.string.charge_manage_set_time_tip));
                    classicDialog.setRightTxtOrLeft(mContext.getString(com.dorritro.tb6000.pro.R.string.lms_app_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PreUtil.getInstance(mContext).put("HOME_PAGE_OPEN", 1);
                            classicDialog.dismiss();
                        }
                    });
                    classicDialog.show();
                }
                break;
        }
    }

    @OnCheckedChanged(R.id.switch_time)
    public void onChecked(CompoundButton buttonView, boolean isChecked){
        if (buttonView.getId() == R.id.switch_time){
            mDiyChargeBean.setIsTimeAvalible(isChecked);
            if (isUpdate) {
                setDiyData();
            } else isUpdate = true;
            if (isChecked){
                setDiyData();
            }
        }
    }
    /**
     * 显示提示信息
     */
    private void setTips(int strTips){
        ClassicDialog chargeReportDialog = new ClassicDialog(mContext);
        chargeReportDialog.setContentText(getString(strTips));
        chargeReportDialog.setRightTxtOrLeft(getString(R.string.lms_app_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeReportDialog.dismiss();
            }
        });
        chargeReportDialog.show();
    }

    /**
     * 获取选中的充电模式序号，未选中返回-1
     */
    private int getChargeType(){
        // Returns the highest checked index; for example, only button 3 checked gives 3. No
        // checked button gives -1, which startCharge reads as the custom-profile path.
        int nType = -1;
        for (int i = 0; i < mRadioButtons.length; i++) {
            if (mRadioButtons[i].isChecked()) nType = i;
        }
        return nType;
    }
    DiyChargeBean diyChargeBean = null;

    /**
     * 点击开始充电进入到充电页面
     */
    private void startCharge(){
        // Without a link, an error dialog is shown and the screen stays open.
        if (!BluetoothManager.getInstance().isConnected()){
            errorDialog(getString(R.string.bluetooth_connect_tip));
            return;
        }
        Constants.mLastChargingType = "01";
        Intent intent = new Intent(mContext, DiyChargeInfoActivity.class);
        intent.putExtra("startCharging",1);
        // Custom path: the last open profile in list is used. isSup becomes true if any open
        // profile has charge mode 2. With no open profile it returns without launching or
        // finishing.
        if (getChargeType() < 0){
            Constants.isDIYModel = true;
            diyChargeBean = null;
            for (DiyChargeBean diyChargeBean1 : list) {
                if (diyChargeBean1.getIsOpen()) {
                    if (diyChargeBean1.getChargeMode()==2) DiyChargeInfoActivity.isSup = true;
                   diyChargeBean = diyChargeBean1;
                }
            }

            if (diyChargeBean==null) return;
            intent.putExtra("diyChargeBean",diyChargeBean);
            intent.putExtra("type",2);//就是DIY里面的来的
            startActivity(intent);
        }else {
            if (mDiyChargeBean==null) return;
            int index = getChargeType();
            // Presets 1 and 2 are the supply modes. Presets 6 and 7 are sent as full DIY beans
            // under the key diyChargeBean with type 2. Presets 0 to 5 store their index as the
            // charge mode in mDiyChargeBean and are sent with type 1.
            if (index==2||index==1) DiyChargeInfoActivity.isSup = true;
            if (getChargeType()==6||index==7){
                diyChargeBean = ChargeBeanUtils.getDiyCharge(index);
                Constants.isDIYModel = true;
                intent.putExtra("type",2);//就是DIY里面的来的
                intent.putExtra("diyChargeBean",diyChargeBean);
            }else  {
                mDiyChargeBean.setChargeMode(getChargeType());
                Constants.isDIYModel = false;
                intent.putExtra("type",1);
                intent.putExtra("mDiyChargeBean",mDiyChargeBean);
            }
            startActivity(intent);
        }
        // Reached after either path has launched the charging screen, so this screen closes only
        // on a successful launch.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback ends the 5-second loop; without this, the runnable would keep
        // posting after the screen is gone.
        if (runnable!=null)handler.removeCallbacks(runnable);
        if (chargeManagerModule!=null) chargeManagerModule = null;
        isReceivedBatteryStatus = false;
        BluetoothManager.isReceiveBleData = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkDiy(ArrayList<DiyChargeBean> list) {

        this.list.clear();
        this.list.addAll(list);
        int count = 0;
        for (int i = 0; i < this.list.size(); i++) {
            if (this.list.get(i).getIsOpen()) {
                count++;
                mRvList.scrollToPosition(i);
                this.list.get(i).getChargeMode().intValue();
            }
        }
            mChargeAdapter.setData(this.list);
        //如果没有勾选,走的默认的程序
        if (count==0) setDiyData();
        else {
            isUpdate = false;
            mDiyChargeBean.setIsTimeAvalible(false);
            mStTime.setChecked(mDiyChargeBean.getIsTimeAvalible());
            for (RadioButton radioButton : mRadioButtons) {
                radioButton.setChecked(false);
            }
        }
        setStartChargingStateMonitoring();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recConnState(ConnectionState state) {

        // Connection changes are acted on only while this screen is on top. TIMEOUT cancels the
        // timer, resumes polling and shows the error. DISCONNECTED and MTU_SUCCESS redraw the
        // status for the new link state.
        if (getTopActivity(mContext).contains("ChargeManagerActivity")){
            if (state.name().equals("TIMEOUT")){
                if (timer!=null) timer.cancel();
                mLoadDialog.dismiss();
                isError = true;
                errorDialog(getString(R.string.ble_bt_error14));
            }else if (state.name().equals("DISCONNECTED")){
                if (mLoadDialog.isShowing()) mLoadDialog.dismiss();
                setBatteryStatus();
            }else if (state.name().equals("MTU_SUCCESS")){
                setBatteryStatus();
            }
        }
    }

    /**
     * 开始充电的具体指令准备
     * @param diyChargeBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void diyInstruction(DiyChargeBean diyChargeBean){
        // Handles the bean posted after a status reply while starting. isError false stops the
        // state requests, although the loop keeps rescheduling, until an error, a timeout or event
        // type 22 sets it again. The module must already exist from initView.
        Constants.isDIYModel = true;
        isError = false;
        BluetoothManager.isReceiveBleData = true;
        this.diyChargeData = diyChargeBean;
        chargeManagerModule.setStartCommand(diyChargeBean,true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void bluetoothOff(MessageEvent event) {
        // Type 22 resumes polling and is checked on its own. Type 21 refreshes the status and type
        // 9000 closes the screen.
        if (event.getType() == 22){
            isError = true;
        }
        if(event.getType()==21) {
            setBatteryStatus();
        }else if (event.getType()==9000){
            finish();
        }
    }

    /**
     * The bean most recently handed to chargeManagerModule.setStartCommand.
     */
    DiyChargeBean diyChargeData = null;

    @Override
    protected void deviceConnect() {
        super.deviceConnect();
        setBatteryStatus();
    }
}
