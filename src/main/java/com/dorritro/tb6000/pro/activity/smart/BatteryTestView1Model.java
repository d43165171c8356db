/*
 * Bridges the battery tester's Bluetooth replies and the battery-test and charging screen.
 * recSetParams receives each incoming frame from EventBus, branches on its command type, answers
 * some frames by writing the next command through BluetoothManager, and publishes results through
 * LiveData fields that the screen observes. The screen must first hand in its mode RadioButtons,
 * DIY charge list, charge beans and system TextViews, because the frame handlers and
 * setStartChargingStateMonitoring read those references. setBatteryParameters turns the PreUtil
 * battery settings into capacity and battery_ratings, which setDirectTests then sends to the
 * device.
 */
package com.dorritro.tb6000.pro.activity.smart;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.ActivityUtils;
import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorritro.ble.BluetoothManager;
import com.dorritro.framework.ByteUtil;
import com.dorritro.framework.HexUtil;
import com.dorritro.framework.ListUtils;
import com.dorritro.framework.PreUtil;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.utils.SPUtils;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.DiyChargeInfoActivity;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.module.ChargeManagerModule;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.utils.DurationUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself on the default EventBus for its whole life, so every byte[] event posted
 * anywhere reaches recSetParams until onCleared runs.
 */
public class BatteryTestView1Model extends ViewModel {
    /**
     * 结果是否异常
     **/
    MutableLiveData abnormal = new MutableLiveData();
    /**
     * 实时电压
     */
    MutableLiveData realBtVModel = new MutableLiveData();

    /**
     * Carries BatteryReportEntityBean values: code 1 for a fresh DE02 test result, code 2 for the
     * report stored by saveResultData.
     */
    MutableLiveData reportEntityBean = new MutableLiveData();
    /**
     * 开始充电状态
     */
    MutableLiveData<Integer> startCharge = new MutableLiveData<>();
    /**
     * 夹子连接状态
     */
    MutableLiveData<Boolean> cancelTime = new MutableLiveData<>();
    /**
     * 充电页面的4个模式
     */
    RadioButton[] mRadioButtons = null;
    /**
     * diy充电模式传过来的list
     */
    List<DiyChargeBean> list = null;
    /**
     * 结果数据
     */
    private ReportEntityBean reportEntityData = new ReportEntityBean();
    /**
     * 当前读取的电压
     */
    private float realBtV = 0;

    /**
     * 充电管理模块
     */
    ChargeManagerModule chargeManagerModule = null;
    /**
     * 充电模式传过来的dateBean
     */
    DiyChargeBean diyChargeData = null;
    /**
     * 充电模式传过来的dateBean
     */
    DiyChargeBean mDiyChargeBean = null;

    public BatteryTestView1Model() {
        // Charge commands that take several device round trips are delegated to this module: BF05
        // times, BF06 function mode and the start command.
        chargeManagerModule = new ChargeManagerModule();
        // Paired with the unregister in onCleared; without that call the default bus would keep
        // delivering frames to this model after the screen is gone.
        EventBus.getDefault().register(this);
    }

    /**
     * Observers receive AbnormalBean codes: 0 with "08" for the FE02 clip case, 1 with the DE02
     * status byte, and 2 with an empty string when BF08 leads to a restore-charging command.
     */
    public LiveData<AbnormalBean> getAbnormal() {
        return abnormal;
    }

    /**
     * Updated with setValue from the main-thread subscriber, so each FE03 reading is delivered and
     * not merged with later ones.
     */
    public LiveData<Float> getRealBtVModel() {
        return realBtVModel;
    }

    public LiveData<BatteryReportEntityBean> getReportEntityBean() {
        return reportEntityBean;
    }

    /**
     * Only 0 (cannot start) and 1 (can start) are posted, all from
     * setStartChargingStateMonitoring.
     */
    public LiveData<Integer> getStartChargeModel() {
        return startCharge;
    }

    /**
     * Set to true on every FE02 frame that is at least 10 bytes long, whatever the clip bytes say.
     */
    public LiveData<Boolean> getCancelTime() {
        return cancelTime;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        EventBus.getDefault().unregister(this);
        // Unregistering first stops further recSetParams calls, which use this module for BF05 and
        // BF06 frames.
        chargeManagerModule = null;
    }


    /**
     * 接收蓝牙接收的数据
     *
     * @param data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recSetParams(byte[] data) {
        // Frames are ignored entirely while Constants.ISCLIPRESULTS is false, so this flag gates
        // all device-driven behaviour below.
        if (!Constants.ISCLIPRESULTS){
            return;
        }
        PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_SYSTEM", -1);
        // Frames shorter than 8 bytes are dropped before the command type is read; each branch
        // below that reads further bytes checks its own minimum length.
        if (data.length < 8) {
            return;
        }
        String status = ByteUtil.getCmdType(data);
        if (status.equals("BF12")) {//BF12 消息推送
            return;
        }
        // data[8] is the first payload byte. For an 8-byte frame hex is empty, so a DE02 frame of
        // that size is treated as not "00" and posts abnormal code 1 with an empty string.
        String hex = data.length > 8 ? HexUtil.byteToHex(data[8]) : "";
        if (status.equals("FE02")) {//FE02 夹子连接状态
            if (data.length < 10) {
                return;
            }
            cancelTime.postValue(true);
            // Two clip bytes decide the reply. 00/00 writes a BATTERY_V(0x01) request whose reply
            // arrives as FE03, 00/01 reports abnormal code 0, and any other pair only updates
            // cancelTime.
            byte lastAcClip = data[8];
            byte lastDcClip = data[9];
            //两个字节均为0表示连接良好，第二个字节为1表示连接不良
            if (lastAcClip == 0x00 && lastDcClip == 0x00) {
                XLog.Log.i("bcf", "夹子连接良好");
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_V(0x01));
            } else if (lastAcClip == 0x00 && lastDcClip == 0x01) {
                XLog.Log.w("bcf", "夹子连接不良");
                abnormal.postValue(new AbnormalBean(0, "08"));
            }
        } else if (status.equals("FE03")) {//FE03 读取当前电压
            if (data.length < 12) {
                return;
            }
            // The two voltage bytes give a value in hundredths, e.g. a raw 1250 becomes 12.5.
            // realBtV is kept for the next DE02 report's current and real-time voltage.
            realBtV = ByteUtil.byteToFloat(data[10], data[11]) / 100f;
            XLog.Log.i("bcf", "读取当前电压:" + realBtV + "V");
            realBtVModel.setValue(realBtV);
        } else if (status.equals("EE01")) {
            // EE01 and EE03 replies each trigger the next test step: EE01 sends
            // BATTERY_TEST_MODEL(0x01), EE03 sends BATTERY_TEST, and the result comes back as
            // DE02.
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_TEST_MODEL(0x01));
        } else if (status.equals("EE03")) {
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_TEST());
        } else if (status.equals("DE02")) {//电池结果
            // A "00" status byte means a result payload of at least 22 bytes: status at 9, voltage
            // at 10–11 in hundredths, CCA at 12–15, resistance at 16–19 in tenths, SOH at 20 and
            // SOC at 21.
            if (hex.equals("00")) {
                if (data.length < 22) {
                    return;
                }
                String state1 = HexUtil.byteToHex(data[9]);//电池状态
                float v = (float) ByteUtil.byteToFloat(data[10], data[11]) / 100;//电压
                float cca = (float) ByteUtil.byteToFloat(data[12], data[13], data[14], data[15]);//冷启动电流
                float internalResistance = (float) ByteUtil.byteToFloat(data[16], data[17], data[18], data[19]) / 10;//电池内阻
                float soh = (float) data[20];//SOH
                float soc = data[21];//SOC

                // Defaults to the status-5 text and code. Bytes 00 to 03 map to their own texts
                // and codes 0 to 3, while 04 and any unknown byte keep status 5.
                String batteryStatus2 = "5";
                String batteryStatus = ActivityUtils.getTopActivity().getString(R.string.battery_status2_5);
                switch (state1) {
                    case "00":
                        batteryStatus = ActivityUtils.getTopActivity().getString(R.string.battery_status2_0);
                        batteryStatus2 = "0";
                        break;
                    case "01":
                        batteryStatus = ActivityUtils.getTopActivity().getString(R.string.battery_status2_1);
                        batteryStatus2 = "1";
                        break;
                    case "02":
                        batteryStatus = ActivityUtils.getTopActivity().getString(R.string.battery_status2_2);
                        batteryStatus2 = "2";
                        break;
                    case "03":
                        batteryStatus = ActivityUtils.getTopActivity().getString(R.string.battery_status2_3);
                        batteryStatus2 = "3";
                        break;
                    case "04":
                        batteryStatus = ActivityUtils.getTopActivity().getString(R.string.battery_status2_5);
                        break;
                }
                XLog.Log.d("bcf", "电池状态：" + batteryStatus + "  电压：" + v + "  冷启动电流：" + cca + "  内阻值： " + internalResistance + "  soh: " + soh + "  soc: " + soc);
                //测试报告实体
                ReportEntityBean report = new ReportEntityBean();
                // current_voltage and realtime_vol come from the last FE03 reading, not from this
                // frame; battery_vol is this frame's voltage.
                report.setCurrent_voltage(realBtV);  //电压值
                report.setBattery_soc((int) soc);
                report.setBattery_soh((int) soh);
                report.setBattery_cca((int) cca);
                report.setBattery_vol(v);
                report.setRealtime_vol(realBtV);
                // The stored BATTERY_TYPE is zero-based, so it is shifted up by one here, and
                // setDirectTests subtracts one again when sending a saved report. An unset type
                // (-1) becomes 0.
                report.setBattery_type(PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_TYPE", -1) + 1);
                report.setBattery_resistance(internalResistance);//保存电阻
                // batteryStatus2 is always a digit string from the switch above, so
                // Integer.valueOf cannot throw here.
                report.setBattery_test_status(Integer.valueOf(batteryStatus2));
                report.setBattery_cca((int) cca);
                reportEntityBean.postValue(new BatteryReportEntityBean(1, report));//发布测试结果
            } else {
                abnormal.postValue(new AbnormalBean(1, hex));
            }

        } else if (status.equals("BF04")) {//BF04
            XLog.Log.d("bcf", "接收BF04数据-----");
            // BF04 is answered by writing the charging mode chosen on screen, see getChargingMode.
            // That needs setRadioButtons, and for DIY mode setListDiyCharge, to have been called
            // first.
            BluetoothManager.isReceiveBleData = true;
            getChargingMode();
        } else if (status.equals("BF05")) {//BF05
            // BF05 is answered with start and end times built from the two beans last passed to
            // setMode.
            setChargingTime();
        } else if (status.equals("BF06")) {//BF06
            // DiyChargeInfoActivity.isSendTime chooses the reply. When false, the module sets the
            // function mode. When true, the flag is cleared and MessageEvent 902 is posted, so
            // only the first BF06 after the flag is set takes that path.
            if (!DiyChargeInfoActivity.isSendTime) {
                chargeManagerModule.setFunctionMode1();
            } else {
                DiyChargeInfoActivity.isSendTime = false;
                EventBus.getDefault().post(new MessageEvent(902, "", "", ""));
            }

        } else if (status.equals("BF09")) {//BF09
            // BF09 is answered with SET_START_CHARGE carrying the bytes 01 02.
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_START_CHARGE(new byte[]{0x01, 0x02}));
        } else if (status.equals("BF0B")) {//BF0B
            //发布保存的测试报告
            reportEntityBean.postValue(new BatteryReportEntityBean(2, reportEntityData));

        } else if (status.equals("BF08")) {//BF08
            // BF08 needs 16 bytes. Bytes 8–11 hold a timestamp that is only logged, and bytes
            // 12–15 hold a second timestamp in seconds that decides the reply.
            if (data.length < 16) {
                return;
            }
            XLog.Log.d("bcf", "拿到设备报错的日期" + DurationUtil.getCurrentDate(ByteUtil.byteArrayToInt(new byte[]{data[8], data[9], data[10], data[11]})));
            // An all-zero timestamp skips the age check and restores charging at once.
            if (data[12] == 0x00 && data[13] == 0x00 && data[14] == 0x00 && data[15] == 0x00) {
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_RESTORE_CHARGING(new byte[]{0, 0, 0, 0, data[12], data[13], data[14], data[15]}));
                abnormal.postValue(new AbnormalBean(2, ""));//恢复充电
            } else {
                // Seconds are turned into milliseconds, and the elapsed whole minutes must exceed
                // 1. For example, 90 s gives 1 and only posts MessageEvent 50001, while 130 s
                // gives 2 and sends SET_RESTORE_CHARGING with the same four bytes.
                long onTime = ByteUtil.byteArrayToInt(new byte[]{data[12], data[13], data[14], data[15]}) * 1000L;
                long nowTime = System.currentTimeMillis();
                if ((nowTime - onTime) / (1000 * 60) > 1) {
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_RESTORE_CHARGING(new byte[]{0, 0, 0, 0, data[12], data[13], data[14], data[15]}));
                    abnormal.postValue(new AbnormalBean(2, ""));//恢复充电
                } else {
                    //一分钟内只发送通知
                    EventBus.getDefault().post(new MessageEvent(50001, "", "", ""));

                }
            }
        }
    }

    /**
     * 保存测试结果
     *
     * @param reportEntity
     */
    public void saveResultData(ReportEntityBean reportEntity, boolean isNetWork) {
        // Stamps type, device serial, user id ("0" when logged out) and create_time in seconds
        // before the report is kept in reportEntityData.
        reportEntity.type = 1;
        reportEntity.deviceSN = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("DEVICE_SN");
        if (LMS.getInstance().isLogin()) {
            reportEntity.user_id = String.valueOf(LMS.getInstance().getLocalUserInfo().getDorritroId());
        } else {
            reportEntity.user_id = "0";
        }
        reportEntity.create_time = System.currentTimeMillis() / 1000;
        Constants.ISAUTOMATICCONNECTION = true;
        reportEntityData = reportEntity;
        // With network the report is published at once as code 2. Without it, a GET_TIME request
        // is written and the BF0B reply later publishes reportEntityData, so a second save before
        // that reply replaces what gets published.
        if (isNetWork) {
            reportEntityBean.postValue(new BatteryReportEntityBean(2, reportEntityData));
        } else {
            //向设备获取时间
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_TIME());
        }
    }


    /**
     * 设置充电时间
     */
    private void setChargingTime() {
        chargeManagerModule.setStartTimeAndEndTime(diyChargeData, mDiyChargeBean);
    }

    /**
     * 设置充电参数
     */
    public void setStartCommand(DiyChargeBean mDiyChargeBean) {
        // Passes false as the module's second argument. The parameter shadows the field of the
        // same name, so the bean stored by setMode is not used here.
        chargeManagerModule.setStartCommand(mDiyChargeBean, false);
    }

    /**
     * 根据选中的模式读取对应的值
     */
    private void getChargingMode() {
        // The index of the last checked button wins. With no button checked, j stays -1 and the
        // DIY list decides the mode.
        int j = -1;
        for (int i = 0; i < mRadioButtons.length; i++) {
            if (mRadioButtons[i].isChecked()) {
                j = i;
            }
        }
        if (j != -1) {//返回正常数值
            Constants.isDIYModel = false;
            // Buttons map to modes by position plus one, e.g. the third button sends
            // SET_CHARGING_MODE(3).
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_CHARGING_MODE(j + 1));
        } else {//返回-1就是自定义
            Constants.isDIYModel = true;
            // The first open bean decides: charge mode 0 sends 1, mode 1 sends 5 and mode 2 sends
            // 3. If no bean is open, or its mode is another value, -1 is sent.
            for (int i = 0; i < list.size(); i++) {
                DiyChargeBean bean = list.get(i);
                if (bean.getIsOpen()) {
                    int mode = bean.getChargeMode();
                    if (mode == 0) {
                        j = 1;
                    } else if (mode == 1) {
                        j = 5;
                    } else if (mode == 2) {
                        j = 3;
                    }
                    break;
                }
            }
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_CHARGING_MODE(j));
        }


    }

    /**
     * 设置模式
     *
     * @param dateBean
     * @param mDiyChargeBean
     */
    public void setMode(DiyChargeBean dateBean, DiyChargeBean mDiyChargeBean) {
        // Only stores the references; they are read when a BF05 frame arrives.
        this.diyChargeData = dateBean;
        this.mDiyChargeBean = mDiyChargeBean;
    }

    /**
     * 设置开始充电
     */
    public void setStartCharging() {
        // Writes SET_FUNCTION_MODE(0x01) directly, without any of the checks in
        // setStartChargingStateMonitoring.
        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_FUNCTION_MODE(0x01));
    }

    /**
     * 设置充电模式的4个按钮
     */
    public void setRadioButtons(RadioButton[] radioButtons) {
        // The array is read whenever BF04 arrives or the start state is checked, so it must be set
        // before either happens.
        this.mRadioButtons = radioButtons;
    }

    /**
     * 设置显示的文本内容
     */
    TextView mTvBatteryType;
    /**
     * These views are read in setStartChargingStateMonitoring, which needs setTextContent to have
     * been called first.
     */
    TextView mEtSystemCapacity, mTvBatterySystem, tvBatteryJis;

    /**
     * The argument order differs from the field order: the third argument is the JIS view and the
     * fourth the battery-system view.
     */
    public void setTextContent(TextView tvBatteryType, TextView etSystemCapacity, TextView tvBatteryJis, TextView tvBatterySystem) {
        this.mTvBatteryType = tvBatteryType;
        this.mEtSystemCapacity = etSystemCapacity;
        this.tvBatteryJis = tvBatteryJis;
        this.mTvBatterySystem = tvBatterySystem;
    }

    /**
     * 设置diy充电模式传过来的list
     *
     * @param sList
     */
    public void setListDiyCharge(List<DiyChargeBean> sList) {
        // Kept as the caller's list object, so later changes to it are seen here. A first entry
        // named EMPTY makes setStartChargingStateMonitoring skip the DIY search.
        this.list = sList;
    }

    /**
     * 设置开始充电状态的监听
     */
    public void setStartChargingStateMonitoring() {
        // Each failed check posts 0 and returns, in this order: Bluetooth connection, battery type
        // and system chosen, capacity or JIS filled in when its view is visible, charge state not
        // 01 or 02, and error code 00.
        if (!BluetoothManager.getInstance().isConnected()) { //没有连接
            startCharge.postValue(0);
            return;
        }
        if (StringUtils.isEmpty(mTvBatteryType.getText().toString()) || StringUtils.isEmpty(mTvBatterySystem.getText().toString())) { //系统选项中的配置是否选择完成
            startCharge.postValue(0);
            return;
        }
        if (mEtSystemCapacity.getVisibility() == View.VISIBLE && StringUtils.isEmpty(mEtSystemCapacity.getText().toString())) {
            startCharge.postValue(0);
            return;
        }
        if (tvBatteryJis.getVisibility() == View.VISIBLE && StringUtils.isEmpty(tvBatteryJis.getText().toString())) {
            startCharge.postValue(0);
            return;
        }
        if (Constants.stateCharge.equals("01") || Constants.stateCharge.equals("02")) {
            startCharge.postValue(0);
            return;
        }
        if (!Constants.errorReporting.equals("00")) { //有报错
            startCharge.postValue(0);
            return;
        }
        // b turns true only when an open DIY bean with a mode other than 2 is found while
        // Constants.clipState is true. An open mode-2 bean stops the search with b still false.
        boolean b = false;
        int checkId = 0;
        if (!ListUtils.isEmpty(list) && !list.get(0).getName().equals("EMPTY")) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getIsOpen()) {
                    checkId = list.get(i).getChargeMode();
                    if (checkId == 2) {
                        break;
                    } else {
                        if (Constants.clipState) {
                            b = true;
                            break;
                        }
                    }
                }
            }
        }
        if (!b) { //非diy充电模式
            Constants.isDIYModel = false;
            // postValue keeps only the last value set before the main thread runs, so the final
            // post in this loop is what observers see. 1 is posted only when the loop reaches an
            // unchecked button while Constants.clipState is true. A checked SUPPLY button, or a
            // checked button with AC state 00 and DC state 01, stops the loop first.
            startCharge.postValue(0);
            for (int a = 0; a < mRadioButtons.length; a++) {
                RadioButton radioButton = mRadioButtons[a];
                if (radioButton.isChecked()) {
                    if (radioButton.getText().toString().contains("SUPPLY")) {
                        if (Constants.mLastAcClipState.equals("00") && Constants.mLastDcClipState.equals("01")) {//纯直流夹子
                            startCharge.postValue(0);
                            break;
                        }
                        startCharge.postValue(0);
                        break;
                    }
                    startCharge.postValue(0);
                    if (Constants.mLastAcClipState.equals("00") && Constants.mLastDcClipState.equals("01")) {//纯直流夹子
                        startCharge.postValue(0);
                        break;
                    }
                } else {
                    if (Constants.clipState) {
                        startCharge.postValue(1);
                        break;
                    }
                    startCharge.postValue(0);
                    if (Constants.mLastAcClipState.equals("00") && Constants.mLastDcClipState.equals("01")) {//纯直流夹子
                        startCharge.postValue(0);
                    }
                }
            }
        } else { //执行diy充电模式
            Constants.isDIYModel = true;
            // Posts 1 only when the chosen mode is not 2 and Constants.clipState is still true.
            if (checkId == 2) {
                startCharge.postValue(0);
            } else {
                if (Constants.clipState) {
                    startCharge.postValue(1);
                } else {
                    startCharge.postValue(0);
                }
            }
        }
    }

    /**
     * Results of setBatteryParameters, read by setDirectTests. capacity is the value sent to the
     * device and battery_ratings its text form, left empty for standards other than JIS and GB.
     */
    public int capacity = 0;
    public String battery_ratings = "";
    public String batteryType = "";
    public String batterySystem = "";
    public String batteryData = "";

    /**
     * 设置电池参数
     */
    public void setBatteryParameters() {
        // A preference index of -1 means unset and leaves the matching field unchanged, so values
        // from an earlier call stay in place.
        int batteryType = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_TYPE", -1);
        int batterSystem = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_SYSTEM", -1);
        if (batteryType != -1) {
            this.batteryType = ActivityUtils.getTopActivity().getResources().getStringArray(R.array.battery_type)[batteryType];
        }
        if (batterSystem != -1) {
            this.batterySystem = ActivityUtils.getTopActivity().getResources().getStringArray(R.array.battery_system)[batterSystem];
        }
        if (batterySystem.equals("JIS")) {
            int jis = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_JIS", -1);
            if (jis != -1) {
                // The stored JIS index is one-based, hence jis - 1: a stored 1 reads the first
                // array entry.
                this.batteryData = ActivityUtils.getTopActivity().getResources().getStringArray(R.array.battery_jis)[jis - 1];
            }
        } else {
            String capacity = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_CAPACITY");
            if (!TextUtils.isEmpty(capacity)) {
                this.batteryData = capacity;
            }
        }
        if (batterySystem.equals("JIS")) {
            if (StringUtils.isEmpty(batteryData)) {
                return;
            }
            int jis = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_JIS", -1);
            if (jis != -1) {
                // battery_jis_value is read with the same index as battery_jis, giving the numeric
                // capacity for the chosen JIS entry.
                this.capacity = Integer.valueOf(ActivityUtils.getTopActivity().getResources().getStringArray(R.array.battery_jis_value)[jis - 1]);
                this.battery_ratings = "" + this.capacity;
            }

        } else if (batterySystem.equals("GB")) {
            if (StringUtils.isEmpty(batteryData)) {
                return;
            }
            // GB converts the entered capacity with getBGValue, e.g. 100 gives 700. A non-numeric
            // batteryData throws NumberFormatException.
            this.capacity = getBGValue(Integer.valueOf(batteryData));
            this.battery_ratings = "" + this.capacity;
            PreUtil.getInstance(ActivityUtils.getTopActivity()).put("BATTERY_CAPACITY", batteryData);
        } else {
            if (StringUtils.isEmpty(batteryData)) {
                return;
            }
            // Other standards send the entered number unchanged and clear battery_ratings.
            capacity = Integer.valueOf(batteryData);
            battery_ratings = "";
            PreUtil.getInstance(ActivityUtils.getTopActivity()).put("BATTERY_CAPACITY", batteryData);
        }
    }

    /**
     * 下发电池参数，有保存的原始数据时按原始数据下发
     */
    public void setDirectTests() {
        // A saved report under originaldata takes priority over the current preferences.
        String str = (String) SPUtils.getInstance(ActivityUtils.getTopActivity()).get("originaldata");
        if (!StringUtils.isEmpty(str)) {
            Gson gson = new Gson();
            Type type = new TypeToken<ReportEntityBean>() {
            }.getType();
            String[] battery_systems = ActivityUtils.getTopActivity().getResources().getStringArray(R.array.battery_system);
            ReportEntityBean reportEntityBean = gson.fromJson(str, type);
            // index stays 0 when the saved standard matches no entry in battery_system, and
            // capacity then keeps its earlier value.
            int index = 0;
            for (int i = 0; i < battery_systems.length; i++) {
                if (battery_systems[i].equals(reportEntityBean.getBattery_standard())) {
                    index = i;

                    if (reportEntityBean.getBattery_standard().equals("JIS")) {
                        int jis = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_JIS", -1);
                        if (jis != -1) {
                            this.capacity = Integer.valueOf(ActivityUtils.getTopActivity().getResources().getStringArray(R.array.battery_jis_value)[jis - 1]);
                            this.battery_ratings = "" + this.capacity;
                        }
                    } else if (reportEntityBean.getBattery_standard().equals("GB")) {
                        // GB uses the batteryData field filled by setBatteryParameters, not the
                        // saved report's capacity, so that method must have run first.
                        this.capacity = getBGValue(Integer.valueOf(batteryData));
                        this.battery_ratings = "" + this.capacity;
                    } else {
                        this.capacity = Integer.valueOf(reportEntityBean.getBattery_capacity());
                        this.battery_ratings = "";
                    }
                    break;
                }
            }
            // Reports store the battery type one higher, so one is subtracted to get back the
            // zero-based preference index.
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_BATTERY_PARAMS(reportEntityBean.getBattery_type() - 1, index, capacity));

        } else {
            int batteryType = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_TYPE", -1);
            int batterSystem = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_SYSTEM", -1);
            // Without a saved report the raw preference indexes are sent, with capacity from the
            // last setBatteryParameters call.
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_BATTERY_PARAMS(batteryType, batterSystem, capacity));

        }

    }

    /**
     * 根据容量值获取BG值
     */
    public int getBGValue(int value) {
        // Below 90 the value is multiplied by 8, e.g. 80 gives 640. From 90 upward fixed steps
        // apply, e.g. 120 to 134 gives 760, and 200 or more gives 1100. A negative input gives a
        // negative result.
        int bg = 0;
        if (value < 90) {
            bg = value * 8;
        } else if (value >= 90 && value < 100) {
            bg = 660;
        } else if (value >= 100 && value < 120) {
            bg = 700;
        } else if (value >= 120 && value < 135) {
            bg = 760;
        } else if (value >= 135 && value < 150) {
            bg = 820;
        } else if (value >= 150 && value < 165) {
            bg = 900;
        } else if (value >= 165 && value < 180) {
            bg = 950;
        } else if (value >= 180 && value < 195) {
            bg = 1000;
        } else if (value >= 195 && value < 200) {
            bg = 1050;
        } else {
            bg = 1100;
        }
        return bg;
    }


}
