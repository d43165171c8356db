/*
 * Drives the live charging screen: a list of result rows, a countdown to a scheduled charge start,
 * an elapsed-time chronometer, stop and report buttons, and a charging animation. Input arrives
 * through EventBus: raw device frames go to recClipState, TimeEvent sets the elapsed-time
 * reference, and MessageEvent type 3 chooses between the waiting countdown and the running
 * chronometer. Row titles and values live in batteryTitle, getBatteryValue and mBattery, and every
 * change is pushed to the adapter with setData. There are four rows, or three when the mode is
 * "03" or a charge is waiting. Much of the flow is steered by static flags in
 * DiyChargeInfoActivity, BatteryFragment, Constants and BluetoothManager, which this class both
 * reads and writes.
 */
package com.dorritro.tb6000.pro.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvishew.xlog.XLog;
import com.dorritro.ble.BluetoothManager;
import com.dorritro.framework.ByteUtil;
import com.dorritro.framework.HexUtil;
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
import com.dorritro.tb6000.pro.module.AnimationModule;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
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
 * 充电实时数据与动画的Fragment
 */
public class BatteryAnimatorFragment extends BaseFragment implements MyChronometer.OnChronometerTickListener {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_minute)
    TextView tvMinute;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.btn_stop)
    Button btn_stop;
    @BindView(R.id.btn_stop1)
    Button btn_stop1;
    @BindView(R.id.lt_button)
    LinearLayout lt_button;

    @BindView(R.id.rl_time)
    RelativeLayout rlTime;
    /**
     * Not bound by ButterKnife; initView looks it up in the hosting activity, and setChargingType
     * uses it to jump to page 0.
     */
    CustomViewPager viewPager;
    @BindView(R.id.chronmeter)
    MyChronometer chronmeter;
    /**
     * Row titles, rebuilt with four entries (level, time, capacity, mode) or three (time,
     * capacity, mode) depending on the layout in use.
     */
    private String[] batteryTitle = null;
    /**
     * Scratch values for the rows. In the three-row layout index 0 is time, and recClipState's
     * running branch fills indices 0 to 3 and then maps 1 to 3 onto the three rows.
     */
    private String[] getBatteryValue = new String[4];
    private BatteryResultsAdapter mAdapter;
    private List<BatteryResultsBean> mBattery = new ArrayList<>();
    /**
     * Passed to the adapter with every setData. recClipState changes it only for frames whose mode
     * byte is "03": true when four rows are shown, false otherwise.
     */
    private boolean isSupMode = false;
    AnimationModule animationModule = null;
    /**
     * Last phase handed to the animation; starting at -1 means the first phase received is always
     * applied.
     */
    private int phaseState = -1;
    /**
     * Reference instant in epoch milliseconds from which onChronometerTick measures elapsed
     * charging time.
     */
    private long time;
    /**
     * Countdown timer; non-null means a countdown is running, which chargeModle checks so a second
     * one is not started.
     */
    Timer timer = null;
    /**
     * Last "HH:mm" text shown, so the rows are refreshed only when the minute text changes.
     */
    private String chargingTime = "";
    /**
     * Scheduled start in epoch seconds as text, parsed by setHourMinuteSecond on every countdown
     * tick.
     */
    private String batteryStartTime = "";
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. The
     * timer thread sends message 1 here, so the countdown refresh runs on that thread instead of
     * the timer's.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                // Mode 2 only refreshes the countdown; it does not schedule another timer.
                setHourMinuteSecond(2);
            }
        }
    };

    @Override
    public View init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the container is passed only for layout parameters.
        View view = inflater.inflate(R.layout.fragment_form_animator, container, false);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        viewPager = getActivity().findViewById(R.id.view_pager);
        batteryTitle = new String[]{getString(R.string.test_battery_level), getString(R.string.test_charging_time), getString(R.string.test_charging_capacity), getString(R.string.test_charging_mode)};
        mAdapter = new BatteryResultsAdapter(mContext);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvList.setAdapter(mAdapter);
        btn_stop.setEnabled(false);
        // Both stop buttons stay disabled with the loading text until a status frame or the
        // countdown enables them.
        btn_stop.setText(getString(R.string.bluetooth_loading_tip));
        btn_stop1.setEnabled(false);
        btn_stop1.setText(getString(R.string.bluetooth_loading_tip));
        getBatteryValue[0] = "- -";
        getBatteryValue[1] = "00:00";
        getBatteryValue[2] = "0.0Wh / 0.0Ah";
        // The mode row starts with the mode name held statically by DiyChargeInfoActivity.
        getBatteryValue[3] = DiyChargeInfoActivity.modleStr;
        for (int i = 0; i < batteryTitle.length; i++) {
            BatteryResultsBean batteryResultsBean = new BatteryResultsBean();
            batteryResultsBean.setBattertTitle(batteryTitle[i]);
            batteryResultsBean.setBatteryValue(getBatteryValue[i]);
            mBattery.add(batteryResultsBean);
        }
        mAdapter.setData(mBattery, isSupMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the rows on every resume, replacing the four rows initView created with the
        // layout that matches the current mode.
        setChargingType();
    }

    @OnClick({R.id.btn_report, R.id.btn_stop, R.id.btn_stop1})
    public void onClick(final View v) {
        if (v.getId() == R.id.btn_report) {
          if (BatteryFragment.isReportCountTime == true){
              // The return value decides the path: false opens the comparison screen with the
              // current rows; true asks the device to end charging so a battery test can run.
              boolean whetherOpen = BatteryFragment.setBatteryParameters();
              if(!whetherOpen){
                  Intent intent = new Intent(mContext, BatteryTestCompareActivity.class);
                  intent.putExtra("ReportEntityBean", (Bundle) null);
                  intent.putExtra("battery", (Serializable) mBattery);
                  startActivity(intent);
              } else {
                  BluetoothManager.getInstance().setBleData("开始在充电过程中做电池测试----");
                  // Clearing this flag makes recClipState ignore further BF12 status frames.
                  DiyChargeInfoActivity.whetherReceiveCharging = false;
                  // End-charging command with the payload bytes 0x02, 0x01.
                  BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_END_CHARGING(new byte[]{0x02, 0x01}));
              }
          } else {
              Intent intent = new Intent(mContext, BatteryTestCompareActivity.class);
              intent.putExtra("ReportEntityBean", (Bundle) null);
              intent.putExtra("battery", (Serializable) mBattery);
              startActivity(intent);
          }
        } else if (v.getId() == R.id.btn_stop || v.getId() == R.id.btn_stop1) {
            final ClassicDialog dialog = new ClassicDialog(mContext);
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
                    // The countdown is cancelled first so a timer tick cannot rebuild the rows
                    // while the stop is sent.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // After a 200 ms pause the stop work goes back to the UI thread;
                                // if the fragment has lost its activity by then, nothing is posted
                                // or sent.
                                Thread.sleep(200);
                                final Activity activity = getActivity();
                                if (null == activity) return;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Re-enables BF12 handling and posts events 100 and 25
                                        // before the end command is written, then shows the
                                        // loading dialog until a response arrives.
                                        DiyChargeInfoActivity.whetherReceiveCharging = true;
                                        EventBus.getDefault().post(new MessageEvent(100,"","",""));
                                        BluetoothManager.isClickStopCharging = true;
                                        EventBus.getDefault().post(new MessageEvent(25,"","",""));
                                        dialog.dismiss();
                                        mLoadingDialog.setMessage(activity.getString(R.string.bluetooth_loading_tip));
                                        mLoadingDialog.show();
                                        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_END_Data());
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.start();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(chronmeter != null){
            chronmeter.stop();
        }
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        // Nulling the handler makes any TimerTask still running skip sendEmptyMessage, because the
        // task checks for null.
        if(handler != null){
            handler = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recClipState(byte[] deviceRes) {
        // Frames shorter than 9 bytes are dropped before the command type is read.
        if (deviceRes.length < 9) {
            return;
        }
        String cmd = ByteUtil.getCmdType(deviceRes);
        // FF0C frames are ignored.
        if (cmd.equals("FF0C")) {
            return;
        }
        if (cmd.equals("BF12")) {
            // Status frames are processed only while whetherReceiveCharging is true; the report
            // and stop paths toggle it.
            if (!DiyChargeInfoActivity.whetherReceiveCharging) return;
            XLog.Log.d("bcf", "收到时间戳数据主动上传");
            // Bytes 8 to 11 form a device timestamp in seconds, multiplied by 1000 before it goes
            // into a Date.
            byte[] bytes = new byte[4];
            bytes[0] = deviceRes[8];
            bytes[1] = deviceRes[9];
            bytes[2] = deviceRes[10];
            bytes[3] = deviceRes[11];
            int timeStamp = ByteUtil.byteArrayToInt(bytes);
            final Date date = new Date(timeStamp * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time1 = sdf.format(date);
            String module = HexUtil.byteToHex(deviceRes[12]);
            String phase = HexUtil.byteToHex(deviceRes[13]); // 充电过程
            // When the mode byte differs from the mode BatteryFragment chose, the elapsed-time
            // reference restarts at now.
            if (!StringUtils.isEmpty(BatteryFragment.diyChargingMode)) {
                if (!BatteryFragment.diyChargingMode.equals(module)) {
                    time = System.currentTimeMillis();
                }
            }
            // A status frame means charging is under way, so the countdown is stopped.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            DiyChargeInfoActivity.isCharge = true;
            btn_stop1.setEnabled(true);
            btn_stop1.setText(getString(R.string.charging_stop));
            btn_stop.setEnabled(true);
            btn_stop.setText(getString(R.string.charging_stop));
            // Rebuilds the row list to match diyChargingMode before this frame's values are
            // written into it.
            setChargingType();
            // Byte 14 is the level, bytes 15-16 and 17-18 are two-byte values, and bytes 19-22 and
            // 23-26 are four-byte totals divided by 1000; a raw energy of 12500 is shown as
            // 12.5Wh.
            float battery = ByteUtil.byteToFloat(deviceRes[14]);
            //浮充电压
            float floatingVoltage = ByteUtil.byteToFloat(deviceRes[15], deviceRes[16]);
            float oulput = ByteUtil.byteToFloat(deviceRes[17], deviceRes[18]);
            float electricMeasurement = ByteUtil.byteToFloat(deviceRes[19], deviceRes[20], deviceRes[21], deviceRes[22]) / 1000;
            float capacityMeasurement = ByteUtil.byteToFloat(deviceRes[23], deviceRes[24], deviceRes[25], deviceRes[26]) / 1000;
            // The DecimalFormat uses US symbols, so it writes 12.3 rather than 12,3.
            DecimalFormat decimalFormat = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
            String module1 = "";
            int module2 = 9;
            // Mode byte "05" is lithium and selects animation type 6. "03" (constant voltage) and
            // every other value (lead-acid) use type 9.
            if (module.equals("05")) {
                module1 = getString(R.string.charging_mode_lithium_battery);
                module2 = 6;
            } else if (module.equals("03")) {
                module1 = getString(R.string.charging_mode_constant_voltage);
            } else {
                module1 = getString(R.string.charging_mode_lead_acid);
            }
            // The phase hex text is parsed as a decimal number, so "02" becomes 2.
            setAnimatorData(module2, Integer.valueOf(phase));
            // State "01" is waiting: indices 0 to 2 get time, capacity and mode placeholders, and
            // each row takes the value at its own index.
            if(Constants.stateCharge.equals("01")){
                getBatteryValue[0] = "00:00";
                getBatteryValue[1] = "0.0Wh / 0.0Ah";
                getBatteryValue[2] = module1;
                for (int i = 0; i < mBattery.size(); i++) {
                    mBattery.get(i).setBatteryValue(getBatteryValue[i]);
                }
            } else {
                // The cast truncates, so a level of 87.6 is shown as "87%".
                getBatteryValue[0] = (int) battery + "%";
                if (StringUtils.isEmpty(chargingTime)) {
                    getBatteryValue[1] = "00:00";
                } else {
                    getBatteryValue[1] = chargingTime;
                }
                getBatteryValue[2] = decimalFormat.format(electricMeasurement) + "Wh / "+decimalFormat.format(capacityMeasurement)+"Ah";
                getBatteryValue[3] = module1;
                // With three rows there is no level row, so values 1 to 3 shift up into rows 0 to
                // 2.
                if (mBattery.size() == 3) {
                    mBattery.get(0).setBatteryValue(getBatteryValue[1]);
                    mBattery.get(1).setBatteryValue(getBatteryValue[2]);
                    mBattery.get(2).setBatteryValue(getBatteryValue[3]);
                } else {
                    for (int i = 0; i < mBattery.size(); i++) {
                        mBattery.get(i).setBatteryValue(getBatteryValue[i]);
                    }
                }
                if (HexUtil.byteToHex(deviceRes[12]).equals("03")) {
                    if (mBattery.size() == 4) {
                        isSupMode = true;
                    } else {
                        isSupMode = false;
                    }
                }
            }
            mAdapter.setData(mBattery, isSupMode);
        }
    }


    // 充电动画
    private void setAnimatorData(int value, int phase) {
        // The display width sizes the battery graphic: on a 1080-pixel screen that is 135 for
        // lithium (width / 8) and 98 otherwise (width / 11).
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        if (value == 6) {
            // The module is created only once, so the first mode decides lithium or standard
            // graphics; later frames with another mode only change the phase.
            if (animationModule == null) {
                animationModule = new AnimationModule();
                animationModule.initView(getActivity().getWindow().getDecorView());
                animationModule.setAnimatorData(value);
                animationModule.setLithiumBattery(width / 8);
            }
            // The phase is forwarded only when it differs from the last one sent.
            if (phaseState != phase) {
                phaseState = phase;
                animationModule.setPhase(phase);
            }
        } else {
            if (animationModule == null) {
                animationModule = new AnimationModule();
                animationModule.initView(getActivity().getWindow().getDecorView());
                animationModule.setAnimatorData(value);
                animationModule.setBattery(width / 11);
            }
            if (phaseState != phase) {
                phaseState = phase;
                animationModule.setPhase(phase);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeLong(TimeEvent event) {
        // The event time is in seconds; converting it to milliseconds makes it the reference for
        // onChronometerTick.
        time = event.getTime() * 1000L;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chargeModle(MessageEvent messageEvent) {
        // Only type 3 is handled: str1 carries the start time in epoch seconds and str2 the mode
        // name. The local batteryStartTime hides the field until chargingWaiting copies it in.
        if (messageEvent.getType() == 3) {
            String batteryStartTime = messageEvent.getStr1();
            String model = messageEvent.getStr2();
            if (Constants.stateCharge.equals("01")) {
                XLog.Log.d("bcf", "充电等待中");
                // While a countdown timer exists, repeated waiting events are ignored.
                if (timer != null) {
                    return;
                } else {
                    chargingWaiting(batteryStartTime, model);
                }
            } else if (Constants.stateCharge.equals("02")) {
                XLog.Log.d("bcf", "充电中---" + Constants.phase);
                // Phase "00" is an error state: the loading dialog is closed and nothing is
                // started.
                if (Constants.phase.equals("00")) {
                    XLog.Log.d("bcf", "状态错误");
                    mLoadingDialog.dismiss();
                    return;
                } else {
                    // If charging is not flagged, the method returns with the loading dialog still
                    // open.
                    if (!Constants.idWhetherCharging) {
                        return;
                    }
                    mLoadingDialog.dismiss();
                    rlTime.setVisibility(View.GONE);
                    // The tick callback overwrites the chronometer text with hours and minutes
                    // since time, so the base set here only drives the ticking.
                    chronmeter.setOnChronometerTickListener(this);
                    chronmeter.setBase(SystemClock.elapsedRealtime());
                    chronmeter.setFormat("00:00");
                    chronmeter.start();
                    // Asks the device to start sending timestamped status frames, which arrive in
                    // recClipState as BF12.
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_TIME_STAMP_START());
                }
            }
        }
    }

    // 充电开始前等待
    private void chargingWaiting(String batteryStartTime, String model) {
        // isCharge must be true before setHourMinuteSecond runs; otherwise the first call would
        // take the teardown branch and no timer would start.
        DiyChargeInfoActivity.isCharge = true;
        this.batteryStartTime = batteryStartTime;
        // Waiting uses the three-row layout (time, capacity, mode) and shows the countdown panel.
        batteryTitle = new String[]{getString(R.string.test_charging_time),getString(R.string.test_charging_capacity), getString(R.string.test_charging_mode)};
        rlTime.setVisibility(View.VISIBLE);
        getBatteryValue[0] = "00:00";
        getBatteryValue[1] = "0.0Wh / 0.0Ah";
        if (StringUtils.isEmpty(model)) {
            getBatteryValue[2] = "";
        } else {
            getBatteryValue[2] = model;
        }
        if(mBattery != null){
            mBattery.clear();
        }
        for (int i = 0; i < batteryTitle.length; i++) {
            BatteryResultsBean batteryResultsBean = new BatteryResultsBean();
            batteryResultsBean.setBattertTitle(batteryTitle[i]);
            batteryResultsBean.setBatteryValue(getBatteryValue[i]);
            mBattery.add(batteryResultsBean);
        }
        mAdapter.setData(mBattery, isSupMode);
        // Mode 1 draws the countdown and schedules the one-second timer.
        setHourMinuteSecond(1);
    }

    @Override
    public void onChronometerTick(MyChronometer chronometer) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long toTime = System.currentTimeMillis();
        // h counts all hours and can pass 24; m is the minutes within the hour. An elapsed
        // 3,780,000 ms gives h 1, m 3 and the text "01:03".
        long h = TimeUnit.MILLISECONDS.toHours(toTime - time);
        long m = TimeUnit.MILLISECONDS.toMinutes(toTime - time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(toTime - time));
        String hour;
        String minute;
        if (h < 10) {
            hour = "0" + h;
        } else {
            hour = h + "";
        }
        if (m < 10) {
            minute = "0" + m;
        } else {
            minute = m + "";
        }
        chronmeter.setText(hour + ":" + minute);
        String chronometerView = chronmeter.getText().toString();
        // The rows are refreshed only when the text changes, which happens at most once a minute.
        if (!chargingTime.equals(chronometerView)) {
            chargingTime = chronometerView;
            // Row 1 is the charging time in the four-row layout. With three rows, row 0 is the
            // charging time.
            if (mBattery.size() == 4) {
                mBattery.get(1).setBatteryValue(chargingTime);
            } else {
                mBattery.get(0).setBatteryValue(chargingTime);
            }
            mAdapter.setData(mBattery, isSupMode);
        }
    }

    /**
     * Mode 1 comes from chargingWaiting and schedules the timer; mode 2 comes from the handler on
     * each tick and only redraws.
     */
    private void setHourMinuteSecond(final int m) {
        btn_stop1.setEnabled(true);
        btn_stop1.setText(getString(R.string.charging_stop));
        btn_stop.setEnabled(true);
        btn_stop.setText(getString(R.string.charging_stop));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        long currentTime = System.currentTimeMillis();
        // A non-numeric batteryStartTime makes Long.valueOf throw a NumberFormatException.
        long futureTime = Long.valueOf(batteryStartTime) * 1000;
        long till = futureTime - currentTime;
        if (till < 0) {
            till = 0;
        }
        // In UTC, HH is the hour of the day, so 90,061,000 ms left (25h 1m 1s) shows as 01:01:01.
        // A negative remainder is treated as zero and shows as 00:00:00.
        String startTime = simpleDateFormat.format(new Date(till));
        String[] str = startTime.split(":");
        if (str.length > 0) {
            // When another path has cleared isCharge, the countdown is torn down and the four
            // default rows are restored. The timer is not cancelled here, so later ticks repeat
            // this branch until timer is cancelled in recClipState, the stop dialog or
            // onDestroyView.
            if (DiyChargeInfoActivity.isCharge == false) {
                rlTime.setVisibility(View.GONE);
                mBattery.clear();
                btn_stop1.setEnabled(false);
                btn_stop1.setText(getString(R.string.bluetooth_loading_tip));
                btn_stop.setEnabled(false);
                btn_stop.setText(getString(R.string.bluetooth_loading_tip));
                setStartTime();
                return;
            } else {
                // When the countdown reaches zero, event type 4 is posted and isCharge is cleared,
                // so the next tick takes the branch above.
                if (str[0].equals("00") && str[1].equals("00") && str[2].equals("00")) {
                    EventBus.getDefault().post(new MessageEvent(4,"","",""));
                    DiyChargeInfoActivity.isCharge = false;
                    btn_stop1.setEnabled(false);
                    btn_stop1.setText(getString(R.string.bluetooth_loading_tip));
                    btn_stop.setEnabled(false);
                    btn_stop.setText(getString(R.string.bluetooth_loading_tip));
                    rlTime.setVisibility(View.GONE);
                    mBattery.clear();
                    setStartTime();
                }
            }
            tvHour.setText(str[0]);
            tvMinute.setText(str[1]);
            tvSecond.setText(str[2]);
            if(m == 1){
                timer = new Timer();
                // The task runs on the Timer's own thread and touches no views; it only sends
                // message 1 to the handler, with no delay and a one-second period.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if(handler != null){
                            handler.sendEmptyMessage(1);
                        }
                    }
                }, 0, 1000);
            }
        }
    }

    /**
     * Appends the four default rows without clearing first; both callers clear mBattery before
     * calling, otherwise rows would be duplicated.
     */
    private void setStartTime(){
        batteryTitle = new String[]{getString(R.string.test_battery_level), getString(R.string.test_charging_time), getString(R.string.test_charging_capacity), getString(R.string.test_charging_mode)};
        getBatteryValue[0] = "- -";
        getBatteryValue[1] = "00:00";
        getBatteryValue[2] = "0.0Wh / 0.0Ah";
        getBatteryValue[3] = DiyChargeInfoActivity.modleStr;
        for (int i = 0; i < batteryTitle.length; i++) {
            BatteryResultsBean batteryResultsBean = new BatteryResultsBean();
            batteryResultsBean.setBattertTitle(batteryTitle[i]);
            batteryResultsBean.setBatteryValue(getBatteryValue[i]);
            mBattery.add(batteryResultsBean);
        }
        mAdapter.setData(mBattery, isSupMode);
    }

    private void setChargingType() {
        // Charging types "00" and "01" show the single stop button; "02" shows the button row
        // instead. Any other value leaves visibility as it was.
        if(Constants.mLastChargingType.equals("01") || Constants.mLastChargingType.equals("00")){
            lt_button.setVisibility(View.GONE);
            btn_stop1.setVisibility(View.VISIBLE);
        } else if(Constants.mLastChargingType.equals("02")){
            lt_button.setVisibility(View.VISIBLE);
            btn_stop1.setVisibility(View.GONE);
        }
        // Mode "03" switches the pager to page 0 and uses three rows with empty placeholders.
        if(BatteryFragment.diyChargingMode.equals("03")){
            viewPager.setCurrentItem(0);
            batteryTitle = new String[]{getString(R.string.test_charging_time),getString(R.string.test_charging_capacity), getString(R.string.test_charging_mode)};
            getBatteryValue[0] = "00:00";
            getBatteryValue[1] = "0.0Wh / 0.0Ah";
            getBatteryValue[2] = "";
            if(mBattery != null){
                mBattery.clear();
            }
            for (int i = 0; i < batteryTitle.length; i++) {
                BatteryResultsBean batteryResultsBean = new BatteryResultsBean();
                batteryResultsBean.setBattertTitle(batteryTitle[i]);
                batteryResultsBean.setBatteryValue(getBatteryValue[i]);
                mBattery.add(batteryResultsBean);
            }
        } else {
            if(mBattery != null){
                mBattery.clear();
            }
            // The four-row layout keeps whatever values getBatteryValue last held, so values
            // written by the previous status frame stay visible until the next one overwrites
            // them.
            batteryTitle  = new String[]{getString(R.string.test_battery_level), getString(R.string.test_charging_time), getString(R.string.test_charging_capacity), getString(R.string.test_charging_mode)};
            for (int i = 0; i < batteryTitle.length; i++) {
                BatteryResultsBean batteryResultsBean = new BatteryResultsBean();
                batteryResultsBean.setBattertTitle(batteryTitle[i]);
                batteryResultsBean.setBatteryValue(getBatteryValue[i]);
                mBattery.add(batteryResultsBean);
            }
        }
    }


}
