/*
 * Drives a live charging screen for a Bluetooth battery clip. It reads status frames that arrive
 * as byte arrays over EventBus and turns them into a row list (battery level, charging time,
 * capacity, mode) and power, current and voltage samples for a line chart. Two CountDownTimers
 * restart themselves to keep things moving. One re-sends the timestamp query after 2 s without
 * frames. The other pushes the latest sample into the chart every 500 ms. While charging waits for
 * its start time, a java.util.Timer posts to a Handler each second to refresh a countdown.
 * Stopping goes through a confirm dialog and endOfTheCharging. Static flags here, in
 * DiyChargeInfoActivity and in Constants carry state shared with other screens.
 */
package com.dorritro.tb6000.pro.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.elvishew.xlog.XLog;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.dorritro.ble.BluetoothManager;
import com.dorritro.framework.ByteUtil;
import com.dorritro.framework.HexUtil;
import com.dorritro.framework.PreUtil;
import com.dorritro.lms.sdk.utils.SPUtils;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.DiyChargeInfoActivity;
import com.dorritro.tb6000.pro.activity.smart.BatteryTestCompareActivity;
import com.dorritro.tb6000.pro.adapter.BatteryResultsAdapter;
import com.dorritro.tb6000.pro.base.BaseFragment;
import com.dorritro.tb6000.pro.bean.BatteryResultsBean;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.eventbus.TimeEvent;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.utils.DurationUtil;
import com.dorritro.tb6000.pro.utils.DynamicLineChartManager;
import com.dorritro.tb6000.pro.widget.CustomViewPager;
import com.dorritro.tb6000.pro.widget.MyChronometer;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the chronometer tick callback so that each tick recomputes the elapsed charging time
 * shown in the time row and on the chronometer itself.
 */
public class BatteryFragment extends BaseFragment implements MyChronometer.OnChronometerTickListener {
    @BindView(R.id.img_charging_voltage)
    ImageView img_charging_voltage;
    @BindView(R.id.img_charging_electric_current)
    ImageView img_charging_electric_current;
    @BindView(R.id.img_battery_power)
    ImageView img_battery_power;
    @BindView(R.id.tv_charging_electric_current)
    TextView tvChargingElectricCurrent;
    @BindView(R.id.lc_chart)
    LineChart mChart2;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.chronmeter)
    MyChronometer chronmeter;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_minute)
    TextView tvMinute;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.rl_time)
    RelativeLayout rlTime;
    @BindView(R.id.lt_button)
    LinearLayout lt_button;
    /**
     * Static so other screens can request a stop. When true, the next BF12 frame sends the end
     * command instead of updating the display, and then clears the flag.
     */
    public static boolean isSendStopCharging = false;//判断充电过程中是否已经发送了停止指令
    @BindView(R.id.btn_stop)
    Button btn_stop;
    @BindView(R.id.btn_stop1)
    Button btn_stop1;
    /**
     * Feeds the row list. Its row count decides which layout is active: four rows (level, time,
     * capacity, mode) or three rows (time, capacity, mode).
     */
    private BatteryResultsAdapter mAdapter;
    /**
     * Row titles for the current layout. Its length is 4 or 3, and setHourMinuteSecond reads that
     * length to tell the layouts apart.
     */
    private String[] batteryTitle = null;
    /**
     * Display strings matched to rows by index. In the four-row layout, index 0 is level, 1 is
     * time, 2 is capacity and 3 is mode. In the three-row layout, index 0 is time, 1 is capacity
     * and 2 is mode, and index 3 is left as last written.
     */
    private String[] getBatteryValue = new String[4];
    //添加充电曲线
    private ArrayList<Boolean> isShowLine = new ArrayList<>();
    //测试结果列表
    private List<BatteryResultsBean> mBattery = new ArrayList<>();
    //是否是SUP模式(true: SUP模式，false 充电模式)
    private boolean isSupMode = false;
    /**
     * Chooses which chart group graphicCountdown re-applies on every tick: power alone, or current
     * together with voltage.
     */
    private boolean isPowerOrVoltage = true;//true：功率（默认） ;false 电流/电压

    /**
     * Takes the timestamp of the first BF12 frame and is never changed after that. Later frames
     * are compared against this first value.
     */
    private int theTimeStamp = 0;//相同时间戳判断
    /**
     * Holds the latest sample in the order power, current, voltage. recClipState replaces it, and
     * graphicCountdown appends it every 500 ms, so the last sample repeats on the chart until a
     * new frame arrives.
     */
    private List<Float> list = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private List<Integer> colour = new ArrayList<>();
    DynamicLineChartManager dynamicLineChartManager2 = null;

    /**
     * Static flag set by onChronometerTick once the elapsed time reaches 5 minutes. The report
     * button tests it to decide whether a battery test can start during charging.
     */
    public static boolean isReportCountTime = false;//充电时长是否已达到1小时或5分钟以上
    /**
     * Non-null while the waiting countdown runs. chargeModle's waiting branch returns early when
     * it is non-null, so only one countdown is started.
     */
    Timer timer = null;
    /**
     * Last "HH:mm" text shown. The time row is rewritten only when this changes, and recClipState
     * copies it into the status rows.
     */
    private String chargingTime = "";
    /**
     * Hex string of the mode byte from the latest frame. It stays empty until the first frame and
     * is reset in onDestroyView. The value "03" makes setChargingType switch to the three-row
     * layout.
     */
    public static String diyChargingMode = "";//用于判断diy充电的时候，充电模式是否发生了改变
    /**
     * Start time in seconds since the epoch, kept as text from the event. It is parsed with
     * Long.valueOf on every countdown tick, so it must hold digits only.
     */
    private String batteryStartTime = "";
    /**
     * Base in epoch milliseconds for the elapsed-time display. timeLong sets it from a TimeEvent,
     * and recClipState resets it to the current time when the charging mode changes.
     */
    private long time;//充电模式切换的时间戳

    @Override
    public View init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_form, container, false);
        return inflate;
    }

    /**
     * Fetches the tab layout, pager and back view from the host activity, because they live
     * outside this fragment's layout. It then blocks both stop buttons with loading text and fills
     * four placeholder rows.
     */
    @Override
    protected void initView() {
        super.initView();
        tabLayout = getActivity().findViewById(R.id.tablayout);
        viewPager = getActivity().findViewById(R.id.view_pager);
        v_back = getActivity().findViewById(R.id.v_back);

        isReportCountTime = false;
        // The stop buttons stay disabled until a valid BF12 frame or chargingWaiting confirms a
        // session exists.
        btn_stop1.setEnabled(false);
        btn_stop1.setText(R.string.bluetooth_loading_tip);
        btn_stop.setEnabled(false);
        btn_stop.setText(R.string.bluetooth_loading_tip);
        initChart();
        batteryTitle = new String[]{getString(R.string.test_battery_level), getString(R.string.test_charging_time),
                getString(R.string.test_charging_capacity), getString(R.string.test_charging_mode)};
        mAdapter = new BatteryResultsAdapter(mContext);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvList.setAdapter(mAdapter);
        getBatteryValue[0] = "- -";
        getBatteryValue[1] = "00:00";
        getBatteryValue[2] = "0.0Wh / 0.0Ah";
        getBatteryValue[3] = DiyChargeInfoActivity.modleStr;
        for (int i = 0; i < batteryTitle.length; i++) {
            BatteryResultsBean battery = new BatteryResultsBean();
            battery.setBattertTitle(batteryTitle[i]);
            battery.setBatteryValue(getBatteryValue[i]);
            mBattery.add(battery);
        }
        mAdapter.setData(mBattery, isSupMode);
        Constants.mLastChargingType.equals("02");
    }

    /**
     * Rebuilds the four placeholder rows. It appends to mBattery without clearing it, so both
     * callers clear the list first to avoid eight rows.
     */
    private void setStartTime() {
        batteryTitle = new String[]{getString(R.string.test_battery_level), getString(R.string.test_charging_time),
                getString(R.string.test_charging_capacity), getString(R.string.test_charging_mode)};
        getBatteryValue[0] = "- -";
        getBatteryValue[1] = "00:00";
        getBatteryValue[2] = "0.0Wh / 0.0Ah";
        getBatteryValue[3] = DiyChargeInfoActivity.modleStr;
        for (int i = 0; i < batteryTitle.length; i++) {
            BatteryResultsBean battery = new BatteryResultsBean();
            battery.setBattertTitle(batteryTitle[i]);
            battery.setBatteryValue(getBatteryValue[i]);
            mBattery.add(battery);
        }
        mAdapter.setData(mBattery, isSupMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the button set and row layout follow values that other screens
        // may have changed in Constants and DiyChargeInfoActivity.
        setChargingType();
    }

    /**
     * Stops charging in two phases. First, on the calling thread, it cancels the countdown timer
     * and nulls the handler so that pending timer ticks are dropped. Then a background thread
     * waits 400 ms and, on the UI thread, sets the receive flags, shows the loading dialog and
     * writes the end command. After this the handler stays null, so the waiting countdown in this
     * fragment no longer refreshes.
     */
    private void endOfTheCharging() {
        EventBus.getDefault().post(new MessageEvent(25, "", "", ""));
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != handler) {
            handler = null;
        }
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
        EventBus.getDefault().post(new MessageEvent(30003, "", "", ""));
        try {
            // 延时任务
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The sleep runs off the UI thread. The activity is fetched again after
                        // it, because the fragment may have been detached during the wait, and in
                        // that case nothing is sent.
                        Thread.sleep(400);
                        final Activity activity = getActivity();
                        if (null == activity) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DiyChargeInfoActivity.whetherReceiveCharging = true;
                                EventBus.getDefault().post(new MessageEvent(101, "", "", ""));
                                EventBus.getDefault().post(new MessageEvent(100, "", "", ""));
                                BluetoothManager.isClickStopCharging = true;
                                EventBus.getDefault().post(new MessageEvent(25, "", "", ""));
                                if (null != mLoadingDialog) {
                                    mLoadingDialog.setMessage(activity.getString(R.string.bluetooth_loading_tip));
                                    mLoadingDialog.show();
                                }
                                // If the write fails, the whole sequence runs again: another 400
                                // ms wait and another attempt. A link that keeps failing therefore
                                // retries about every 400 ms until a write succeeds or the
                                // fragment detaches.
                                if (!BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_END_Data())) {
                                    endOfTheCharging();
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
        }
    }

    /**
     * Routes clicks from the report button, both stop buttons and the two chart-legend rows by
     * view id.
     */
    @OnClick({2131296380, 2131296389, 2131296390, 2131296643, 2131296648, 2131296647})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_report:
                // A test during charging is offered only after 5 minutes of charging and only when
                // battery parameters are saved. Clearing whetherReceiveCharging makes recClipState
                // ignore BF12 frames and stops the polling timer from re-querying. The
                // end-charging command then carries the two bytes 02 01.
                if (isReportCountTime) {
                    //判断是否设置默认参数
                    if (setBatteryParameters()) {
                        BluetoothManager.getInstance().setBleData("开始在充电过程中做电池测试----");
                        DiyChargeInfoActivity.whetherReceiveCharging = false;
                        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_END_CHARGING(new byte[]{0x02, 0x01}));
                    } else {
                        Intent intent = new Intent(mContext, BatteryTestCompareActivity.class);
                        intent.putExtra("ReportEntityBean", (Bundle) null);
                        // mBattery is an ArrayList, so the cast to Serializable holds. The
                        // comparison screen receives the rows exactly as currently displayed.
                        intent.putExtra("battery", (Serializable) mBattery);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(mContext, BatteryTestCompareActivity.class);
                    intent.putExtra("ReportEntityBean", (Bundle) null);
                    intent.putExtra("battery", (Serializable) mBattery);
                    startActivity(intent);
                }
                break;
            case R.id.btn_stop:
            case R.id.btn_stop1:
                // Only the confirm button of the dialog leads to endOfTheCharging. Cancel just
                // closes the dialog.
                ClassicDialog dialog = new ClassicDialog(mContext);
                dialog.setContentText(getString(R.string.charging_stop_tip));
                dialog.setLeftTxt(R.string.lms_app_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        endOfTheCharging();
                    }
                });
                dialog.show();

                break;
            case R.id.lt_battery_power://功率
                // The isShowLine toggles here are overwritten on graphicCountdown's next finish,
                // which resets all three flags from isPowerOrVoltage. The lasting effect of this
                // click is the change to that flag.
                isPowerOrVoltage = true;
                isShowLine.set(0, !isShowLine.get(0));
                dynamicLineChartManager2.setLineVisible(0);
                img_battery_power.setBackgroundResource(R.mipmap.img_charging_true);
                img_charging_electric_current.setBackgroundResource(R.mipmap.img_charging_false);
                dynamicLineChartManager2.setHighlightValue();
                break;
            case R.id.lt_charging_electric_current://电流+电压
                isPowerOrVoltage = false;
                isShowLine.set(1, !isShowLine.get(1));
                isShowLine.set(2, !isShowLine.get(2));
                dynamicLineChartManager2.setLineVisible(1);
                dynamicLineChartManager2.setHighlightValue();
                img_charging_electric_current.setBackgroundResource(R.mipmap.img_charging_true);
                img_battery_power.setBackgroundResource(R.mipmap.img_charging_false);
                break;
        }
    }

    /**
     * Resets the four parallel lists. Index 0 is power, 1 is current and 2 is voltage in every
     * list, and DynamicLineChartManager receives names and colours in that order. The sample
     * starts at zeros, so the chart plots 0 until a frame arrives. The refresh loop starts last.
     */
    private void initChart() {
        isShowLine.clear();
        colour.clear();
        names.clear();
        list.clear();
        isShowLine.add(true);//功率
        isShowLine.add(false);//电流
        isShowLine.add(false);//电压

        colour.add(Color.parseColor("#0EAC1E"));//功率
        colour.add(Color.parseColor("#0EAC1E"));//电流
        colour.add(Color.parseColor("#2B79D8"));

        names.add("功率");
        names.add("电流");
        names.add("电压");

        list.add(0f);
        list.add(0f);
        list.add(0f);
        dynamicLineChartManager2 = new DynamicLineChartManager(mChart2, names, colour);
        setGraphicCountdown();
    }

    @Override
    public void onDestroyView() {
        // Stops every timer so that none of their callbacks touch views that have been released.
        // Both CountDownTimers restart themselves in onFinish, so cancelling them is the only way
        // to end those loops.
        super.onDestroyView();
        mChart2 = null;
        if (null != chronmeter) {
            chronmeter.stop();
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != handler) {
            handler = null;
        }
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (null != graphicCountdown) {
            graphicCountdown.cancel();
            graphicCountdown = null;
        }
        // Clearing the mode makes the next session treat its first frame as the initial mode
        // rather than as a mode change.
        diyChargingMode = "";
    }

    /**
     * Polling timer. Each BF12 frame restarts it, and it resends the timestamp query only after 2
     * s pass with no frame.
     */
    CountDownTimer countDownTimer;

    /**
     * Handles raw frames from the clip. Frames shorter than 8 bytes are dropped before the command
     * type is read, and only BF12 frames are processed. Field layout: bytes 8–11 are the
     * timestamp, 12 the mode, 13 the stage, 14 the charge percentage, 15–16 voltage, 17–18
     * current, 19–22 watt-hours and 23–26 amp-hours. The numeric fields are scaled down by 1000.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recClipState(byte[] bytes) {
        if (bytes.length < 8) return;
        String cmdType = ByteUtil.getCmdType(bytes);
        if (!cmdType.equals("FF0C")) {
            if (cmdType.equals("BF12")) {
                // This flag is false while a battery test during charging or a stop is in
                // progress, so frames received then change nothing.
                if (!DiyChargeInfoActivity.whetherReceiveCharging) return;
                DiyChargeInfoActivity.whetherReceiveCharging = true;
                // Restarting the 2 s timer on every frame means the timestamp query is only resent
                // when frames stop arriving.
                setCountDownTimer();
                EventBus.getDefault().post(new MessageEvent(27, "", "", ""));
                if (isSendStopCharging) {
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_END_Data());
                    isSendStopCharging = false;
                    return;
                }
                // Reading the fields touches bytes up to index 26, and shorter BF12 frames end
                // here with an error dialog.
                if (bytes.length < 28) {
                    errorDialog(getString(R.string.http_code997));
                    return;
                }
                // A full frame shows charging is under way, so the waiting countdown is cancelled.
                // The field is not nulled, so chargeModle's waiting branch still sees a non-null
                // timer and returns early.
                if (null != timer) {
                    timer.cancel();
                }
                DiyChargeInfoActivity.isCharge = true;//判断这个页面是否有正在充电
                //充电模式正常进行才能点击按钮
                btn_stop1.setEnabled(true);
                btn_stop1.setText(R.string.charging_stop);
                v_back.setVisibility(View.VISIBLE);
                btn_stop.setEnabled(true);
                btn_stop.setText(R.string.charging_stop);
                XLog.Log.d("bcf", "收到时间戳数据主动上传");

                byte[] cursor = new byte[]{bytes[8], bytes[9], bytes[10], bytes[11]};
                int timeStamp = ByteUtil.byteArrayToInt(cursor);
                //判断时间戳是否相同
                if (theTimeStamp == 0) {
                    theTimeStamp = timeStamp;
                } else if (theTimeStamp == timeStamp) {
                    timeStamp = (int) (timeStamp + 0.5);
                }
                String sd = DurationUtil.getCurrentDate(timeStamp);

                //充电模式  1字节
                String chargingMode = HexUtil.byteToHex(bytes[12]);

                //充电阶段
                String cursorStage = HexUtil.byteToHex(bytes[13]);

                // The first frame only records its mode. When a later frame brings a different
                // mode, the charging type is set to "01" and the elapsed-time base moves to now,
                // so the displayed time restarts from 00:00. Every frame after the first reapplies
                // setChargingType.
                if (StringUtils.isEmpty(diyChargingMode)) {
                    diyChargingMode = chargingMode;
                } else {
                    if (!diyChargingMode.equals(chargingMode)) {
                        Constants.mLastChargingType = "01";
                        diyChargingMode = chargingMode;
                        time = System.currentTimeMillis();
                    }
                    setChargingType();
                }
                //充电模式
                String chargingMode1;
                // Mode byte "05" shows the lithium label and "03" the constant-voltage label. Any
                // other value falls back to lead-acid.
                if (chargingMode.equals("05")) {
                    chargingMode1 = getString(R.string.charging_mode_lithium_battery);
                } else if (chargingMode.equals("03")) {
                    chargingMode1 = getString(R.string.charging_mode_constant_voltage);
                } else {
                    chargingMode1 = getString(R.string.charging_mode_lead_acid);
                }
                Constants.chargeModle = chargingMode1;
                // Stage "00" means charging has finished. It clears the stored "originaldata"
                // preference and shows the end dialog, and no sample or row values are updated for
                // this frame.
                if (cursorStage.equals("00")) {
                    SPUtils.getInstance(getActivity()).put("originaldata", "");
                    //充电结束提示
                    errorDialog(getString(R.string.diy_end_charging));
                    return;
                }

                float stateOfCharge = ByteUtil.byteToFloat(bytes[14]);//充电百分比
                //  Voltage  电压
                float fVoltage = ByteUtil.byteToFloat(bytes[15], bytes[16]);
                float voltage = fVoltage / 1000;
                //  Current   电流
                float fCurrent = ByteUtil.byteToFloat(bytes[17], bytes[18]);
                float current = fCurrent / 1000;
                //  watt   瓦数
                float fWatt = ByteUtil.byteToFloat(bytes[19], bytes[20], bytes[21], bytes[22]);
                float watt = fWatt / 1000;
                //  ampere_hour   安时
                float fAmpereHour = ByteUtil.byteToFloat(bytes[23], bytes[24], bytes[25], bytes[26]);
                float ampereHour = fAmpereHour / 1000;


                DecimalFormat df = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));

                XLog.Log.d("bcf", "时间戳：" + sd + ",充电模式：" + chargingMode1 + ",充电百分比:"
                        + stateOfCharge + ",电压:" + voltage + ",电流:"
                        + current + ",瓦数" + watt + ",AH:" + ampereHour + ",充电阶段" + cursorStage);

                XLog.Log.d("-----", "" + voltage * current + "---" + current + "---" + voltage);
                // Zero current is plotted as 0.1 before power is computed. For example, 12.6 V at
                // 0 A gives current 0.1 and power 1.26. Power itself is raised to 0.1 when voltage
                // is 0 as well.
                if (current == 0) {
                    current = (float) 0.1;
                }
                float fpower = voltage * current;
                if (fpower == 0) {
                    fpower = (float) 0.1;
                }
                list.clear();
                list.add(fpower);
                list.add(current);
                list.add(voltage);
     /*                  接收数据充电过程的主动上传                         */
                if (Constants.stateCharge.equals("01")) {
                    getBatteryValue[0] = "00:00";
                    getBatteryValue[1] = "0.0Wh / 0.0Ah";
                    getBatteryValue[2] = chargingMode1;
                    for (int j = 0; j < mBattery.size(); j++) {
                        mBattery.get(j).setBatteryValue(getBatteryValue[j]);
                    }
                } else {
                    // The percentage is truncated to an integer, so 87.6 shows as "87%". Capacity
                    // uses one decimal with a US dot separator on any device locale; for example,
                    // 12.34 Wh and 5.06 Ah show as "12.3Wh / 5.1Ah".
                    getBatteryValue[0] = (int) stateOfCharge + "%";
                    if (StringUtils.isEmpty(chargingTime)) {
                        getBatteryValue[1] = "00:00";
                    } else {
                        getBatteryValue[1] = chargingTime;
                    }
                    getBatteryValue[2] = df.format(watt) + "Wh / " + df.format(ampereHour) + "Ah";
                    getBatteryValue[3] = chargingMode1;
                    // In the three-row layout, the level is dropped and time, capacity and mode
                    // move up to rows 0–2.
                    if (mBattery.size() == 3) {
                        mBattery.get(0).setBatteryValue(getBatteryValue[1]);
                        mBattery.get(1).setBatteryValue(getBatteryValue[2]);
                        mBattery.get(2).setBatteryValue(getBatteryValue[3]);
                    } else {
                        for (int j = 0; j < mBattery.size(); j++) {
                            mBattery.get(j).setBatteryValue(getBatteryValue[j]);
                        }
                    }
                    // The constant-voltage mode sets the adapter's SUP flag only while four rows
                    // are shown. With three rows the flag is cleared.
                    if (HexUtil.byteToHex(bytes[12]).equals("03")) {
                        //直流电压模式
                        if (mBattery.size() == 4) {
                            isSupMode = true;
                        } else {
                            isSupMode = false;
                        }
                    }
                }
                mAdapter.setData(mBattery, isSupMode);
                // Posts the same list instance, not a copy, so EventBus subscribers see later
                // changes to these rows.
                EventBus.getDefault().post(mBattery);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeLong(TimeEvent event) {
        // Converts the event's seconds into the millisecond base. Multiplying by 1000L makes the
        // product a long, so a seconds count since the epoch doesn't overflow int arithmetic.
        time = event.getTime() * 1000L;
        XLog.Log.d("12345", time + "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chargeModle(MessageEvent event) {
        if (event.getType() == 3) {
            String millionSeconds = event.getStr1();
            if (Constants.stateCharge.equals("01")) {
                XLog.Log.d("bcf", "充电等待中");
                // Without an active session, type 4 is posted. Otherwise the waiting display
                // starts once, with str1 as the start time and str2 as the mode text.
                if (!DiyChargeInfoActivity.isCharge) {
                    EventBus.getDefault().post(new MessageEvent(4, "", "", ""));
                } else {
                    if (null != timer) return;
                    EventBus.getDefault().post(new MessageEvent(27, "", "", ""));
                    chargingWaiting(millionSeconds, event.getStr2());
                }
            } else if (Constants.stateCharge.equals("02")) {//充电中
                XLog.Log.d("bcf", "充电中---" + Constants.phase);
                // Phase "00" while charging is reported is treated as finished charging. Any other
                // phase starts the chronometer and asks the clip for timestamp frames, but only
                // when Constants.idWhetherCharging is set.
                if (Constants.phase.equals("00")) {
                    XLog.Log.d("bcf", "状态错误");
                    mLoadingDialog.dismiss();
                    errorDialog(getString(R.string.diy_end_charging));
                } else {
                    if (!Constants.idWhetherCharging) return;
                    mLoadingDialog.dismiss();
                    rlTime.setVisibility(View.GONE);
                    chronmeter.setOnChronometerTickListener(this);
                    // The base set here only drives the chronometer's tick timing. The text shown
                    // is recomputed in onChronometerTick from the time field, not from this base.
                    chronmeter.setBase(SystemClock.elapsedRealtime());
                    //设置时间格式
                    chronmeter.setFormat("00:00");
                    chronmeter.start();
                    /*发送查询时间戳指令*/
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_TIME_STAMP_START());
                    EventBus.getDefault().post(new MessageEvent(23, "", "", ""));
                    EventBus.getDefault().post(new MessageEvent(26, "", "", ""));
                }
            }
        } else if (event.getType() == 5 || event.getType() == 6) {
            mLoadingDialog.dismiss();
        } else if (event.getType() == 100) {
            if (null != countDownTimer) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } else if (event.getType() == 50001) {
            //停止充电
            endOfTheCharging();
        }
    }

    /**
     * Switches to the three-row layout with zero values, shows the countdown panel and enables the
     * stop buttons. Passing 1 to setHourMinuteSecond is the one call that also schedules the 1 s
     * timer.
     */
    private void chargingWaiting(String millionSeconds, String str2) {
        DiyChargeInfoActivity.isCharge = true;
        batteryStartTime = millionSeconds;
        batteryTitle = new String[]{getString(R.string.test_charging_time), getString(R.string.test_charging_capacity),
                getString(R.string.test_charging_mode)};
        rlTime.setVisibility(View.VISIBLE);
        getBatteryValue[0] = "00:00";
        getBatteryValue[1] = "0.0Wh / 0.0Ah";
        if (StringUtils.isEmpty(str2)) {
            getBatteryValue[2] = "";
        } else {
            getBatteryValue[2] = str2;
        }
        if (null != mBattery) mBattery.clear();
        for (int i = 0; i < batteryTitle.length; i++) {
            BatteryResultsBean battery = new BatteryResultsBean();
            battery.setBattertTitle(batteryTitle[i]);
            battery.setBatteryValue(getBatteryValue[i]);
            mBattery.add(battery);
        }
        mAdapter.setData(mBattery, isSupMode);
        setHourMinuteSecond(1);
    }

    @Override
    public void onChronometerTick(MyChronometer chronometer) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        long currentTimeMillis = System.currentTimeMillis();
        long hour = TimeUnit.MILLISECONDS.toHours(currentTimeMillis - time);
        long minute = TimeUnit.MILLISECONDS.toMinutes(currentTimeMillis - time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(currentTimeMillis - time));
        if (hour >= 1) {
            isReportCountTime = true;
        } else if (minute >= 5) {
            isReportCountTime = true;
        } else {
            isReportCountTime = false;
        }
        String str1 = "";
        String str2 = "";
        if (hour < 10) {
            str1 = "0" + hour;
        } else {
            str1 = hour + "";
        }
        if (minute < 10) {
            str2 = "0" + minute;
        } else {
            str2 = minute + "";
        }
        chronmeter.setText(str1 + ":" + str2);
        String s = chronmeter.getText().toString();
        // The text changes once a minute, so the adapter is refreshed at most once a minute and
        // not on every tick.
        if (!chargingTime.equals(s)) {
            chargingTime = s;
            // Row 1 is the charging time in the four-row layout. In the three-row layout row 0 is
            // the charging time.
            if (mBattery.size() == 4) {
                mBattery.get(1).setBatteryValue(chargingTime);
            } else {
                mBattery.get(0).setBatteryValue(chargingTime);
            }
            mAdapter.setData(mBattery, isSupMode);
        }
    }

    /**
     * anInt is 1 for the first call from chargingWaiting and 2 for each timer tick. Each call
     * re-enables the buttons and sends a state query, so the clip is queried once a second while
     * waiting. The remaining time (start seconds × 1000 − now) is formatted as UTC HH:mm:ss; for
     * example, 3,725,000 ms gives "01:02:05". HH only shows hour of day, so 25 hours show as "01".
     */
    private void setHourMinuteSecond(int anInt) {
        btn_stop1.setEnabled(true);
        btn_stop1.setText(R.string.charging_stop);
        btn_stop.setEnabled(true);
        btn_stop.setText(R.string.charging_stop);
        v_back.setVisibility(View.VISIBLE);
        XLog.Log.d("bcf", "置1s查询一次夹子状态  看看是否在充电中");
        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_VARIOUS_STATE());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        long currentTimeMillis = System.currentTimeMillis();
        String[] split = simpleDateFormat.format(new Date(Long.valueOf(batteryStartTime) * 1000 - currentTimeMillis)).split(":");
        XLog.Log.d("bcf", "时间查看:" + split[0] + ":" + split[1] + ":" + split[2]);
        if (split.length > 0) {
            // A four-row layout means the waiting state no longer applies. Type 4 is posted and
            // the countdown display is left as it was.
            if (batteryTitle.length == 4) {//蓄电池模式
                EventBus.getDefault().post(new MessageEvent(4, "", "", ""));
            } else {
                // While the loading dialog shows, ticks do nothing, so the countdown text pauses
                // but the timer keeps running.
                if (mLoadingDialog.isShowing())
                    return;
                // If another screen has cleared the session flag, the countdown is stopped and the
                // placeholder layout is restored, as SUP rows or the four default rows.
                if (!DiyChargeInfoActivity.isCharge) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    rlTime.setVisibility(View.GONE);
                    mBattery.clear();
                    btn_stop1.setEnabled(false);
                    btn_stop1.setText(R.string.bluetooth_loading_tip);
                    btn_stop.setEnabled(false);
                    btn_stop.setText(R.string.bluetooth_loading_tip);
                    if (DiyChargeInfoActivity.isSup) {
                        setSupView();
                    } else {
                        setStartTime();
                    }
                } else {
                    //当充电页面的时间等于零的时候，得结束充电。
                    if (Long.valueOf(batteryStartTime) * 1000 - currentTimeMillis < 1000) {
                        EventBus.getDefault().post(new MessageEvent(25, "", "", ""));
                        DiyChargeInfoActivity.isCharge = false;
                        btn_stop1.setEnabled(false);
                        btn_stop1.setText(R.string.bluetooth_loading_tip);
                        btn_stop.setEnabled(false);
                        btn_stop.setText(R.string.bluetooth_loading_tip);
                        EventBus.getDefault().post(new MessageEvent(4, "", "", ""));
                        rlTime.setVisibility(View.GONE);
                        mBattery.clear();
                        setStartTime();
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                    tvHour.setText(split[0]);
                    tvMinute.setText(split[1]);
                    tvSecond.setText(split[2]);
                    // Only the first call schedules the timer. Ticks pass 2, so repeated ticks
                    // never start a second timer. The TimerTask runs on the Timer's own thread and
                    // only sends a message, so the view updates happen in handleMessage.
                    if (anInt == 1) {
                        //启动定时器每秒刷新一次倒计时
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (null != handler) {

                                    handler.sendEmptyMessage(1);
                                }
                            }
                        }, 0, 1000);
                    }
                }
            }
        }
    }

    /**
     * Created with no arguments, it uses the looper of the thread that constructs the fragment.
     * endOfTheCharging and onDestroyView null it, and the TimerTask checks for null before
     * sending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setHourMinuteSecond(2);
                    break;
            }
        }
    };
    CountDownTimer graphicCountdown = null;

    /**
     * A 2 s one-shot timer that restarts itself in onFinish, so it repeats every 2 s until
     * cancelled. Each call cancels and restarts the running instance, which pushes the next query
     * 2 s after the latest frame. The query is sent only while frame reception is allowed.
     */
    private void setCountDownTimer() {
        if (null == countDownTimer) {
            countDownTimer = new CountDownTimer(2000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (DiyChargeInfoActivity.whetherReceiveCharging)
                        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_TIME_STAMP_START());
                    countDownTimer.start();
                }
            };
        } else {
            countDownTimer.cancel();
        }
        countDownTimer.start();
    }

    /**
     * Created only when null, so repeated initChart calls don't stack refresh loops. Every 500 ms
     * it appends the latest sample and reapplies line visibility from isPowerOrVoltage, which
     * overrides any legend toggle made in the meantime.
     */
    private void setGraphicCountdown() {
        if (null == graphicCountdown) {
            graphicCountdown = new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    dynamicLineChartManager2.addEntry(list);
                    if (isPowerOrVoltage) {
                        isShowLine.set(0, true);
                        isShowLine.set(1, false);
                        isShowLine.set(2, false);
                        dynamicLineChartManager2.setLineVisible(0);
                    } else {
                        isShowLine.set(0, false);
                        isShowLine.set(1, true);
                        isShowLine.set(2, true);
                        dynamicLineChartManager2.setLineVisible(1);
                    }

                    graphicCountdown.start();
                }
            };
            graphicCountdown.start();
        }
    }

    /**
     * Three-row layout with the mode text taken from DiyChargeInfoActivity.modleStr. It disables
     * swiping, hides the tabs and always passes false as the adapter's SUP flag.
     */
    private void setSupView() {
        viewPager.setScanScroll(false);//取消viewpager的左右滑动事件
        tabLayout.setVisibility(View.GONE);
        batteryTitle = new String[]{getString(R.string.test_charging_time), getString(R.string.test_charging_capacity),
                getString(R.string.test_charging_mode)};
        getBatteryValue[0] = "00:00";
        getBatteryValue[1] = "0.0Wh / 0.0Ah";
        getBatteryValue[2] = DiyChargeInfoActivity.modleStr;
        if (null != mBattery) mBattery.clear();
        for (int i = 0; i < batteryTitle.length; i++) {
            BatteryResultsBean battery = new BatteryResultsBean();
            battery.setBattertTitle(batteryTitle[i]);
            battery.setBatteryValue(getBatteryValue[i]);
            mBattery.add(battery);
        }
        mAdapter.setData(mBattery, false);
    }

    /**
     * Charging type "00" or "01" shows the single stop button and "02" shows the button row. Any
     * other value leaves both visibilities unchanged. SUP or constant-voltage mode uses the
     * three-row layout. Otherwise four rows are rebuilt from getBatteryValue as last written; that
     * branch does not call setData, so those rows appear at the adapter's next setData call.
     */
    private void setChargingType() {
        if (Constants.mLastChargingType.equals("01") || Constants.mLastChargingType.equals("00")) {
            lt_button.setVisibility(View.GONE);
            btn_stop1.setVisibility(View.VISIBLE);
        } else if (Constants.mLastChargingType.equals("02")) {
            lt_button.setVisibility(View.VISIBLE);
            btn_stop1.setVisibility(View.GONE);
        }
        if (DiyChargeInfoActivity.isSup) {
            setSupView();
        } else {
            if (diyChargingMode.equals("03")) {//如果是直流电压，当sup模式那样来显示
                setSupView();
            } else {
                if (null != mBattery) {
                    mBattery.clear();
                }
                batteryTitle = new String[]{getString(R.string.test_battery_level), getString(R.string.test_charging_time),
                        getString(R.string.test_charging_capacity), getString(R.string.test_charging_mode)};
                for (int i = 0; i < batteryTitle.length; i++) {
                    BatteryResultsBean battery = new BatteryResultsBean();
                    battery.setBattertTitle(batteryTitle[i]);
                    battery.setBatteryValue(getBatteryValue[i]);
                    mBattery.add(battery);
                }
                viewPager.setScanScroll(false);
            }
        }
    }

    //判断是否设置默认参数
    public static boolean setBatteryParameters() {
        // Static, and it reads preferences through the top activity, so it can be called without a
        // fragment instance. It returns true only when battery type and battery system are both
        // saved, and then a JIS size is saved for the JIS system or a non-empty capacity for any
        // other system.
        int battery_type = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_TYPE", -1);
        int battery_system = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_SYSTEM", -1);
        if (battery_type == -1) {
            return false;
        }
        if (battery_system == -1) {
            return false;
        } else {
            // The saved system index selects an entry of the battery_system array, and only the
            // entry "JIS" switches the check to the JIS size.
            if (ActivityUtils.getTopActivity().getResources().getStringArray(R.array.battery_system)[battery_system].equals("JIS")) {
                int battery_jis = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_JIS", -1);
                if (battery_jis == -1) {
                    return false;
                }
            } else {
                String battery_capacity = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("BATTERY_CAPACITY");
                if (TextUtils.isEmpty(battery_capacity)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * These three views are found in the host activity by initView rather than bound from this
     * fragment's layout.
     */
    LinearLayout v_back;
    TabLayout tabLayout;
    CustomViewPager viewPager;
}
