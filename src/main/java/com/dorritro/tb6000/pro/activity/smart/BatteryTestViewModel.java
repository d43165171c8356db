/*
 * Runs a battery test over Bluetooth and decides whether charging may start. Raw device frames
 * arrive as byte arrays on the EventBus, and recSetParams dispatches on each frame's command type.
 * Depending on the frame it writes a follow-up command or publishes parsed results through the
 * LiveData fields. The model registers with the EventBus in its constructor and unregisters in
 * onCleared. The screen must pass in its radio buttons, text views and DIY list through the
 * setters before setStartChargingStateMonitoring or getChargingMode runs, because both read those
 * fields without null checks.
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

public class BatteryTestViewModel extends ViewModel {
    /**
     * View references held by the model and supplied by setRadioButtons and setTextContent. They
     * stay null until those setters run.
     */
    RadioButton[] mRadioButtons = null;
    TextView mTvBatteryType;
    TextView mEtSystemCapacity;
    TextView tvBatteryJis;
    TextView mTvBatterySystem;

    /**
     * DIY charge entries supplied by setListDiyCharge. They are scanned in order, and the first
     * open entry decides the mode.
     */
    List<DiyChargeBean> list = null;

    /**
     * The streams are declared as raw MutableLiveData, and the getters below expose them with the
     * element types that observers receive.
     */
    MutableLiveData abnormal = new MutableLiveData<AbnormalBean>();
    MutableLiveData realBtVModel = new MutableLiveData<Float>();
    MutableLiveData reportEntityBean = new MutableLiveData<BatteryReportEntityBean>();
    MutableLiveData startCharge = new MutableLiveData<Integer>();
    MutableLiveData cancelTime = new MutableLiveData<>();

    /**
     * Holds the last report passed to saveResultData.
     */
    private ReportEntityBean reportEntityData = new ReportEntityBean();
    /**
     * The voltage from the last FE03 frame, kept so that a later DE02 report can include it. It is
     * 0 until an FE03 frame arrives.
     */
    private float realBtV = 0;

    ChargeManagerModule chargeManagerModule = null;

    /**
     * Title and detail DIY beans stored by setMode and later handed to ChargeManagerModule by
     * setChargingTime.
     */
    DiyChargeBean diyChargeData = null;
    DiyChargeBean mDiyChargeBean = null;

    /**
     * Outputs of setBatteryParameters. setDirectTests reads capacity and batteryData back, so
     * setBatteryParameters should run first.
     */
    public String batteryType = "";
    public String batterySystem = "";
    public String batteryData = "";
    public int capacity = 0;
    public String battery_ratings = "";

    public BatteryTestViewModel() {
        chargeManagerModule = new ChargeManagerModule();
        // Registers this model for the @Subscribe method below. onCleared must unregister it so
        // the bus no longer holds the model.
        EventBus.getDefault().register(this);
    }

    public LiveData<AbnormalBean> getAbnormal() {
        return abnormal;
    }

    public LiveData<Float> getRealBtVModel() {
        return realBtVModel;
    }

    public LiveData<BatteryReportEntityBean> getReportEntityBean() {
        return reportEntityBean;
    }

    public LiveData<Integer> getStartChargeModel() {
        return startCharge;
    }

    public LiveData<Boolean> getCancelTime() {
        return cancelTime;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        EventBus.getDefault().unregister(this);
        chargeManagerModule = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recSetParams(byte[] result) {
        // Incoming frames are ignored while this global flag is false.
        if (!Constants.ISCLIPRESULTS) return;
        PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_SYSTEM", -1);
        // Every branch reads the status byte at index 8, so frames shorter than 9 bytes are
        // dropped. Each branch then checks the longer minimum it needs.
        if (result.length < 9) return;
        String cmd = ByteUtil.getCmdType(result);
        if (cmd.equals("BF12")) return;
        String cmdStatus = HexUtil.byteToHex(result[8]);
        if (cmd.equals("FE02")) {//检查夹子连接状态
            // Tells the observer to cancel its wait as soon as any FE02 frame arrives, even one
            // too short to parse.
            cancelTime.postValue(true);
            if (result.length < 10) return;
            byte dcClipStatus = result[8];
            byte acClipStatus = result[9];
            // Byte 8 is the DC clip and byte 9 the AC clip. Both 0x00 triggers the BATTERY_V(1)
            // request, and DC 0x00 with AC 0x01 posts abnormal kind 0. Any other pair does
            // nothing.
            if (dcClipStatus == (byte) 0x00 && acClipStatus == (byte) 0x00) {
                XLog.Log.i("bcf", "夹子连接良好");
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_V(1));//获取当前电压
            } else if (dcClipStatus == (byte) 0x00 && acClipStatus == (byte) 0x01) {
                XLog.Log.w("bcf", "夹子连接不良");
                abnormal.postValue(new AbnormalBean(0, "08"));
            }
        } else if (cmd.equals("FE03")) {//获取当前电压
            if (result.length < 12) return;
            // Bytes 10 and 11 are combined and divided by 100. For example, if they yield 1250,
            // realBtV becomes 12.5.
            realBtV = (float) ByteUtil.byteToFloat(result[10], result[11]) / 100;
            XLog.Log.i("bcf", "读取当前电压:" + realBtV + "V");
            // setValue is allowed here because the subscription runs on the main thread; the other
            // streams use postValue.
            realBtVModel.setValue(realBtV);
        } else if (cmd.equals("EE01")){//设置测试模式
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_TEST_MODEL(1));
        } else if (cmd.equals("EE03")) {//开始电池测试
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_TEST());
        } else if (cmd.equals("DE02")) {//获取电池信息
            // Status byte 8 equal to "00" means the frame carries results. Any other status is
            // forwarded as abnormal kind 1 with that hex code.
            if (cmdStatus.equals("00")) {
                if (result.length < 22) return;
                // Field layout: status at byte 9, voltage at 10–11 divided by 100, cold-cranking
                // current at 12–15, resistance at 16–19 divided by 10, SOH at byte 20 and SOC at
                // byte 21.
                String BatteryStatus = HexUtil.byteToHex(result[9]);//获取电池状态
                float BatteryVoltage = (float) ByteUtil.byteToFloat(result[10], result[11]) / 100;//测试电压
                float StartingCurrent = (float) ByteUtil.byteToFloat(result[12], result[13], result[14], result[15]);//冷启动电流
                float InternalResistance = (float) ByteUtil.byteToFloat(result[16], result[17], result[18], result[19]) / 10;//内阻
                float SOH = (float) result[20];//SOH
                float SOC = (float) result[21];//SOC

                int state = 0;
                // Maps the hex status "00" to "04" onto 0 to 4, and any other text onto -1.
                switch (BatteryStatus) {
                    case "00":
                        state = 0;
                        break;
                    case "02":
                        state = 2;
                        break;
                    case "04":
                        state = 4;
                        break;
                    case "03":
                        state = 3;
                        break;
                    case "01":
                        state = 1;
                        break;
                    default:
                        state = -1;
                        break;
                }
                String batteryStatusValue = "";
                String batteryValue = "";
                // Turns the numeric state into a display string and a stored status code. States 0
                // to 3 keep their number, while state 4 and the unknown state -1 both become "5"
                // with the battery_status2_5 text. For example, "03" gives code "3".
                switch (state) {
                    case 0:
                        batteryStatusValue = ActivityUtils.getTopActivity().getString(R.string.battery_status2_0);
                        batteryValue = "0";
                        break;
                    case 1:
                        batteryStatusValue = ActivityUtils.getTopActivity().getString(R.string.battery_status2_1);
                        batteryValue = "1";
                        break;
                    case 2:
                        batteryStatusValue = ActivityUtils.getTopActivity().getString(R.string.battery_status2_2);
                        batteryValue = "2";
                        break;
                    case 3:
                        batteryStatusValue = ActivityUtils.getTopActivity().getString(R.string.battery_status2_3);
                        batteryValue = "3";
                        break;
                    case 4:
                        batteryStatusValue = ActivityUtils.getTopActivity().getString(R.string.battery_status2_5);
                        batteryValue = "5";
                        break;
                    default:
                        batteryStatusValue = ActivityUtils.getTopActivity().getString(R.string.battery_status2_5);
                        batteryValue = "5";
                        break;
                }
                XLog.Log.d("bcf", "电池状态：" + batteryStatusValue + "  电压：" + BatteryVoltage + "  冷启动电流：" + StartingCurrent + "  内阻值：" + " " + InternalResistance + "  soh: " + SOH + "  soc: " + SOC);
                ReportEntityBean obj = new ReportEntityBean();
                // The real-time voltage comes from the last FE03 frame. If no FE03 frame came
                // first, the value is 0 or left over from an earlier test.
                obj.setCurrent_voltage(realBtV);
                obj.setBattery_soc((int) SOC);
                obj.setBattery_soh((int) SOH);
                obj.setBattery_cca((int) StartingCurrent);
                obj.setBattery_vol(BatteryVoltage);
                obj.setRealtime_vol(realBtV);
                // The stored battery type index is shifted up by one, so an unset preference (-1)
                // is reported as 0. setDirectTests subtracts the one again.
                obj.setBattery_type((int) PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_TYPE", -1) + 1);
                obj.setBattery_resistance(InternalResistance);
                obj.setBattery_test_status(Integer.valueOf(batteryValue));
                obj.setBattery_cca((int) StartingCurrent);

                // Kind 1 marks a freshly parsed device result. saveResultData posts kinds 2 and 3
                // on the same stream.
                reportEntityBean.postValue(new BatteryReportEntityBean(1, obj));
            } else {
                abnormal.postValue(new AbnormalBean(1, cmdStatus));
            }

        } else if (cmd.equals("BF08")) {//获取设备报错的日期
            if (result.length < 16) return;
            // Bytes 8–11 hold a date that is only logged. Bytes 12–15 hold a timestamp in seconds
            // that decides the branch.
            XLog.Log.d("bcf", "拿到设备报错的日期" + DurationUtil.getCurrentDate(ByteUtil.byteArrayToInt(new byte[]{result[8], result[9], result[10], result[11]})));
            // An all-zero timestamp sends SET_RESTORE_CHARGING at once. The 8-byte payload is four
            // zero bytes followed by bytes 12–15.
            if (result[12] == (byte) 0x00 && result[13] == (byte) 0x00 && result[14] == (byte) 0x00 && result[15] == (byte) 0x00) {
                byte[] conent = new byte[8];
                conent[0] = 0x00;
                conent[1] = 0x00;
                conent[2] = 0x00;
                conent[3] = 0x00;
                conent[4] = result[12];
                conent[5] = result[13];
                conent[6] = result[14];
                conent[7] = result[15];
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_RESTORE_CHARGING(conent));
                abnormal.postValue(new AbnormalBean(2, ""));
            } else {
                // Converts the timestamp from seconds to milliseconds, then takes the whole
                // minutes elapsed since then.
                long report_date = ByteUtil.byteArrayToInt(new byte[]{result[12], result[13], result[14], result[15]}) * 1000L;
                long compare_date = (System.currentTimeMillis() - report_date) / 1000 / 60;
                // Integer division makes anything under two minutes count as 1 or less. For
                // example, 90 s gives 1 and posts event 50001, while 120 s gives 2 and resends the
                // restore command with the same payload as above.
                if (compare_date <= 1) {
                    EventBus.getDefault().post(new MessageEvent(50001, "", "", ""));
                } else {
                    byte[] conent = new byte[8];
                    conent[0] = 0x00;
                    conent[1] = 0x00;
                    conent[2] = 0x00;
                    conent[3] = 0x00;
                    conent[4] = result[12];
                    conent[5] = result[13];
                    conent[6] = result[14];
                    conent[7] = result[15];
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_RESTORE_CHARGING(conent));
                    abnormal.postValue(new AbnormalBean(2, ""));
                }
            }
        }
    }

    /**
     * 保存结果数据
     *
     * @param reportEntityBean
     */
    public void saveResultData(ReportEntityBean reportEntityBean, boolean isLan) {
        // The parameter reportEntityBean hides the LiveData field of the same name, so the field
        // is reached as this.reportEntityBean below. The bean is stamped with type 1, the stored
        // device SN, the user id ("0" when not logged in) and the creation time in seconds.
        reportEntityBean.type = 1;
        reportEntityBean.deviceSN = (String) PreUtil.getInstance(ActivityUtils.getTopActivity()).get("DEVICE_SN");
        if (LMS.getInstance().isLogin()) {
            reportEntityBean.user_id = String.valueOf(LMS.getInstance().getLocalUserInfo().getDorritroId());
        } else {
            reportEntityBean.user_id = "0";
        }
        long create_time = System.currentTimeMillis() / 1000;
        reportEntityBean.create_time = create_time;
        // Sets a global flag that other code reads.
        Constants.ISAUTOMATICCONNECTION = true;//标注自动连接蓝牙
        reportEntityData = reportEntityBean;
        // Kind 2 is posted when isLan is true. Otherwise kind 3 is posted and a GET_TIME request
        // is written, whose reply arrives later through the bus.
        if (isLan) {
            this.reportEntityBean.postValue(new BatteryReportEntityBean(2, reportEntityBean));
        } else {
            this.reportEntityBean.postValue(new BatteryReportEntityBean(3, reportEntityBean));
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_TIME());
        }
    }

    private void setChargingTime() {
        // Forwards the beans saved by setMode. They are null until setMode has been called.
        chargeManagerModule.setStartTimeAndEndTime(diyChargeData, mDiyChargeBean);
    }

    /**
     * 设置充电命令
     */
    public void setStartCommand(DiyChargeBean chargeData) {
        // The false argument is passed unchanged to ChargeManagerModule.setStartCommand.
        chargeManagerModule.setStartCommand(chargeData, false);
    }

    //模式设置  先查询当前哪个模式，如果是预置模式，则直接发送预置模式，反之则按自定义任务发送模式
    private void getChargingMode() {
        int type = -1;
        int mNum = -1;
        //获取当前是否有模式被选中
        for (int i = 0; i < mRadioButtons.length; i++) {
            if (mRadioButtons[i].isChecked()) {
                mNum = i;
            }
        }
        if (mNum != -1) {//预置模式，充电模式按键被选中
            Constants.isDIYModel = false;
            // Preset modes are sent one-based: the first button sends mode 1.
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_CHARGING_MODE(mNum + 1));
        } else {//isDIYModel模式
            Constants.isDIYModel = true;
            // Only the first open DIY entry counts. chargeMode 0 sends 1, 1 sends 5 and 2 sends 3.
            // Any other mode, or no open entry, sends -1.
            for (int i = 0; i < list.size(); i++) {
                DiyChargeBean mBean = list.get(i);
                boolean isSelect = mBean.getIsOpen();
                if (isSelect) {
                    int chargeMode = mBean.getChargeMode();
                    if (chargeMode == 0) {
                        type = 1;
                    } else if (chargeMode == 1) {
                        type = 5;
                    } else if (chargeMode == 2) {
                        type = 3;
                    }
                    break;
                }
            }
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_CHARGING_MODE(type));
        }
    }

    /**
     * 保存自定义充电设置
     */
    public void setMode(DiyChargeBean title, DiyChargeBean chargeBean) {
        diyChargeData = title;
        mDiyChargeBean = chargeBean;
    }

    /**
     * 点开始充电
     */
    public void setStartCharging() {
        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_FUNCTION_MODE(1));
    }

    public void setRadioButtons(RadioButton[] mRadioButtons) {
        this.mRadioButtons = mRadioButtons;

    }

    public void setTextContent(TextView mTvBatteryType, TextView mEtSystemCapacity, TextView mEtBatteryJis, TextView mTvBatterySystem) {
        this.mTvBatteryType = mTvBatteryType;
        this.mEtSystemCapacity = mEtSystemCapacity;
        this.tvBatteryJis = mEtBatteryJis;
        this.mTvBatterySystem = mTvBatterySystem;
    }

    public void setListDiyCharge(List<DiyChargeBean> dataList) {
        this.list = dataList;

    }

    /**
     * Posts 0 to disable starting, 1 to allow it and 2 for a charge fault. Because postValue keeps
     * only the latest pending value, observers see the last value posted in a pass.
     */
    public void setStartChargingStateMonitoring() {
        if (!BluetoothManager.getInstance().isConnected()) {//断开连接的状况
            startCharge.postValue(0);
            return;
        }
        //判断电池类型，电池测试标准，电池容量设置，这三个内容都设置了才能开点击开始充电
        if (StringUtils.isEmpty(mTvBatteryType.getText().toString()) || StringUtils.isEmpty(mTvBatterySystem.getText().toString())) {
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

        //充放电状态的监测
        if (Constants.stateCharge.equals("01"))//设备正在充电、放电，暂时不可设置
        {
            startCharge.postValue(0);
            return;
        } else if (Constants.stateCharge.equals("02"))//设备充放电故障，请检查
        {
            startCharge.postValue(2);
            return;
        }

        //异故障报错监测，是否能进行开启充电
        if (!Constants.errorReporting.equals("00")) {
            startCharge.postValue(0);
            return;
        }

        //判断当前是否有任务充电
        boolean isOneStatus = false;
        int chargeMode = 0;
        int clipState = 0;
        // The scan is skipped when the list is empty or its first entry is named "EMPTY". It stops
        // at the first open entry with mode 2, leaving clipState 0, or at the first open entry
        // while Constants.clipState is true, setting clipState 1.
        if (!ListUtils.isEmpty(list) && !list.get(0).getName().equals("EMPTY")) {
            for (int i = 0; i < list.size(); i++) {
                isOneStatus = list.get(i).getIsOpen();
                // chargeMode keeps the mode of the last entry inspected, which is the entry where
                // the loop stopped or otherwise the last entry in the list.
                chargeMode = list.get(i).getChargeMode();
                if (isOneStatus && chargeMode == 2) {
                    break;
                }
                if (isOneStatus && Constants.clipState) {//夹子连接
                    clipState = 1;
                    break;
                }
            }
        }
        if (clipState == 0) {//未连接电池，则分为两种状态，无任务模式，有任务模式
            Constants.isDIYModel = false;
            startCharge.postValue(0);
            // The scan stops at a checked SUPPLY button, at a checked button when AC is "00" and
            // DC is "01", or at an unchecked button while Constants.clipState is true. Only that
            // last case posts 1, so 1 wins only when the loop ends on such a button.
            for (int i = 0; i < mRadioButtons.length; i++) {
                RadioButton mRadio = mRadioButtons[i];
                if (mRadio.isChecked()) {//有任务模式
                    String content = mRadio.getText().toString();
                    if (content.contains("SUPPLY")) {
                        if (Constants.mLastAcClipState.equals("00") && Constants.mLastDcClipState.equals("01"))
                            startCharge.postValue(0);
                        else
                            startCharge.postValue(0);
                        break;
                    } else {
                        startCharge.postValue(0);
                        if (Constants.mLastAcClipState.equals("00") && Constants.mLastDcClipState.equals("01")) {
                            startCharge.postValue(0);
                            break;
                        }
                    }
                } else {//无任务模式
                    if (Constants.clipState) {//夹子连接
                        startCharge.postValue(1);
                        break;
                    } else {
                        startCharge.postValue(0);
                        if (Constants.mLastAcClipState.equals("00") && Constants.mLastDcClipState.equals("01")) {
                            startCharge.postValue(0);
                        }
                    }
                }
            }
            return;
        } else {//连接电池夹子的方式
            Constants.isDIYModel = true;
            // With an open DIY entry, mode 2 always disables starting. Other modes allow starting
            // only while Constants.clipState is true.
            if (chargeMode == 2) {//有任务
                startCharge.postValue(0);
            } else {//无任务
                if (Constants.clipState) {//夹子连接
                    startCharge.postValue(1);
                } else {
                    startCharge.postValue(0);
                }
            }
            return;
        }
    }

    /**
     * 设置电池参数
     */

    public void setBatteryParameters() {
        //设置电池类型和测试标准参数
        int battery_type = (int) PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_TYPE", -1);
        // Both preferences hold array indexes, with -1 meaning unset. An unset index leaves the
        // earlier batteryType or batterySystem unchanged, which is "" on first use.
        int battery_system = (int) PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_SYSTEM", -1);

        if (battery_type != -1) {
            batteryType = ActivityUtils.getTopActivity().getResources().getStringArray(R.array.battery_type)[battery_type];
        }
        if (battery_system != -1) {
            batterySystem = ActivityUtils.getTopActivity().getResources().getStringArray(R.array.battery_system)[battery_system];
        }

        // For JIS the display text comes from battery_jis at the stored index minus one. For other
        // standards the saved BATTERY_CAPACITY string is used if it is not empty.
        if (batterySystem.equals("JIS")) {
            int jis_value_id = (int) PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_JIS", -1);
            if (jis_value_id != -1) {
                String[] jis_value = ActivityUtils.getTopActivity().getResources().getStringArray(R.array.battery_jis);
                String value = jis_value[jis_value_id - 1];
                batteryData = value;
            }
        } else {
            String BATTERY_CAPACITY = (String) PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_CAPACITY");
            if (!TextUtils.isEmpty(BATTERY_CAPACITY))
                batteryData = BATTERY_CAPACITY;
        }

        // Derives capacity from batteryData. JIS reads battery_jis_value at the same index minus
        // one, and GB converts through getBGValue. Any other standard uses the number as is with
        // empty ratings. Integer.valueOf throws NumberFormatException on non-numeric text.
        if (batterySystem.equals("JIS")) {
            if (StringUtils.isEmpty(batteryData)) return;
            int jis_value_id = (int) PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_JIS", -1);
            if (jis_value_id != -1) {
                String[] jis_value = ActivityUtils.getTopActivity().getResources().getStringArray(R.array.battery_jis_value);
                String value = jis_value[jis_value_id - 1];
                capacity = Integer.valueOf(value);
                battery_ratings = capacity + "";
            }
        } else if (batterySystem.equals("GB")) {
            if (StringUtils.isEmpty(batteryData)) return;
            capacity = getBGValue(Integer.valueOf(batteryData));
            battery_ratings = capacity + "";
            // GB and the other standards write batteryData back as the saved capacity, but JIS
            // does not.
            PreUtil.getInstance(ActivityUtils.getTopActivity()).put("BATTERY_CAPACITY", batteryData);
        } else {
            if (StringUtils.isEmpty(batteryData)) return;
            capacity = Integer.valueOf(batteryData);
            battery_ratings = "";
            PreUtil.getInstance(ActivityUtils.getTopActivity()).put("BATTERY_CAPACITY", batteryData);
        }
    }

    public void setDirectTests() {
        //如果拿不到，就直接选择默认参数进行测试
        String value = (String) SPUtils.getInstance(ActivityUtils.getTopActivity()).get("originaldata");
        // With no saved "originaldata" JSON, the stored type and standard indexes are sent with
        // the capacity from the last setBatteryParameters call.
        if (StringUtils.isEmpty(value)) {
            int battery_type = (int) PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_TYPE", -1);
            int battery_system = (int) PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_SYSTEM", -1);
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_BATTERY_PARAMS(battery_type, battery_system, capacity));
            return;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<ReportEntityBean>() {
        }.getType();
        String[] battery_system = ActivityUtils.getTopActivity().getResources().getStringArray(R.array.battery_system);
        ReportEntityBean reportEntityBean = gson.fromJson(value, type);
        int temp = 0;
        // Finds the report's standard in battery_system. temp stays 0 if no entry matches, and
        // capacity keeps its earlier value.
        for (int i = 0; i < battery_system.length; i++) {//测试标准选对后走下面
            if (battery_system[i].equals(reportEntityBean.getBattery_standard())) {
                if (reportEntityBean.getBattery_standard().equals("JIS")) {
                    int jis_value_id = (int) PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_JIS", -1);
                    if (jis_value_id != -1) {
                        String[] jis_value = ActivityUtils.getTopActivity().getResources().getStringArray(R.array.battery_jis_value);
                        String value1 = jis_value[jis_value_id - 1];
                        capacity = Integer.valueOf(value1);
                        battery_ratings = capacity + "";
                    }
                } else if (reportEntityBean.getBattery_standard().equals("GB")) {
                    // The GB branch converts the batteryData field left by setBatteryParameters
                    // rather than a value from the saved report.
                    capacity = getBGValue(Integer.valueOf(batteryData));
                    battery_ratings = capacity + "";
                } else {
                    capacity = Integer.valueOf(reportEntityBean.getBattery_capacity());
                    battery_ratings = "";
                }
                temp = i;
                break;
            }
        }
        int battery_type = reportEntityBean.getBattery_type();
        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_BATTERY_PARAMS(battery_type - 1, temp, capacity));
    }

    /**
     * Maps a capacity to a rating. Below 90 the result is capacity × 8, for example 60 gives 480.
     * From 90 upward fixed bands apply: 90 gives 660, 185 gives 1000, and 200 or more gives 1100.
     */
    public int getBGValue(int capacity) {
        if (capacity < 90) return capacity * 8;
        else if (capacity >= 90 && capacity < 100) return 660;
        else if (capacity >= 100 && capacity < 120) return 700;
        else if (capacity >= 120 && capacity < 135) return 760;
        else if (capacity >= 135 && capacity < 150) return 820;
        else if (capacity >= 150 && capacity < 165) return 900;
        else if (capacity >= 165 && capacity < 180) return 950;
        else if (capacity >= 180 && capacity < 195) return 1000;
        else if (capacity >= 190 && capacity < 200) return 1050;
        return 1100;
    }

}
