/*
 * Runs one charging session on a Bluetooth charger and shows its progress in two tabs. The launch
 * extra "type" picks the start: 1 and 2 run a command handshake, and 3 goes straight to status
 * polling. Replies arrive as byte arrays over EventBus. startCharging handles the handshake codes,
 * where each acknowledgement triggers the next write, and recClipState handles status, end and
 * history codes. Once BF0B arrives, CountDown asks for status every second until a BF00 reply
 * settles it. After an end, BF07 and BF13 open a window in which BF0C starts a battery test
 * through BatteryTestViewModel, whose results open the compare screen. Progress is shared through
 * static flags and Constants fields, and CountDownTimers guard each step with a timeout or a
 * resend.
 */
package com.dorritro.tb6000.pro.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.elvishew.xlog.XLog;
import com.google.android.material.tabs.TabLayout;
import com.dorritro.ble.BluetoothManager;
import com.dorritro.ble.ConnectionState;
import com.dorritro.framework.ByteUtil;
import com.dorritro.framework.HexUtil;
import com.dorritro.lms.sdk.utils.SPUtils;
import com.dorritro.lms.sdk.weiget.TToast;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.fragment.BatteryAnimatorFragment;
import com.dorritro.tb6000.pro.activity.fragment.BatteryFragment;
import com.dorritro.tb6000.pro.activity.smart.AbnormalBean;
import com.dorritro.tb6000.pro.activity.smart.BatteryReportEntityBean;
import com.dorritro.tb6000.pro.activity.smart.BatteryTestCompareActivity;
import com.dorritro.tb6000.pro.activity.smart.BatteryTestViewModel;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.bean.BatteryResultsBean;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.dialog.PreliminaryTestDialog;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.eventbus.TimeEvent;
import com.dorritro.tb6000.pro.module.ChargeManagerModule;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.utils.DurationUtil;
import com.dorritro.tb6000.pro.utils.ErrorUtil;
import com.dorritro.tb6000.pro.widget.CustomViewPager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充电信息
 **/
public class DiyChargeInfoActivity extends BaseActivity {

    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    CustomViewPager viewPager;
    @BindView(R.id.v_back)
    LinearLayout v_back;


    /**
     * Filled in setTabLayout; getTabView reads it by tab position, so it must be set before the
     * tab views are built.
     */
    private String[] titles = null;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Instantiated by reflection in this order, so index i is both the tab position and the pager
     * page; each class needs an accessible no-arg constructor.
     */
    Class[] clazzes = {BatteryFragment.class, BatteryAnimatorFragment.class};
    /**
     * Number of status queries CountDown has sent; starts at 1 and is reset to 1 by event 4, and
     * once it passes 30 the polling gives up with an error.
     */
    private int numberOfQueries = 1;
    PreliminaryTestDialog preliminaryTestDialog = null;


    private int type = 0;//1、2 开始充电，3 查询充电状态
    /**
     * Set only when launched with type 2; stays null for type 1.
     */
    private DiyChargeBean diyCharge = null;
    /**
     * Set only when launched with type 1; stays null for type 2, so BF05 hands
     * setStartTimeAndEndTime one null bean and one real one.
     */
    private DiyChargeBean mDiyChargeBean = null;

    /**
     * Created once in initTitle and used to build the type 2 commands and the BF05 and BF06
     * replies.
     */
    private ChargeManagerModule chargeManagerModule = null;

    //是否正在充电
    public static boolean isCharge = false;

    //是否发送过同步时间了
    public static boolean isSendTime = false;

    //电池 充电模式
    public static String modleStr = "";

    //本次充电是否结束 判断是否要跳转得到报告
    public static boolean whetherReceiveCharging = true;

    //开启充电命令的参数
    private int startCharging = 0;

    public static boolean isSup = false;

    /**
     * Created on the first error and never cleared, so later errorDialog calls on this screen show
     * nothing new.
     */
    ClassicDialog dialogError = null;

    /**
     * Drives the one-second status polling; each answering BF00 branch cancels it to stop the
     * loop.
     */
    CountDownTimer timer = null;

    /**
     * Ten-second timeout started by event 26 and cancelled by event 27.
     */
    CountDownTimer startChargingTimer = null;
    /**
     * Runs after the end flow starts; BF13 cancels it.
     */
    CountDownTimer endChargingTimer = null;

    /**
     * Five-second watchdog from closeCharge; BF04 or any handshake error cancels it.
     */
    CountDownTimer closeCharge = null;

    //加载得到 电池参数 的viewModel
    BatteryTestViewModel viewModelWithliveData = null;

    /**
     * Latest battery list from batteryResult, passed on to the compare screen.
     */
    private List<BatteryResultsBean> mBattery = new ArrayList<>();


    @Override
    protected void init() {
        setContentView(R.layout.activity_diy_info);
    }

    /**
     * Resets the shared flags before anything is sent, so a previous session's values can't leak
     * into this one.
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        v_back.setVisibility(View.GONE);
        isCharge = false;
        isSendTime = false;
        BluetoothManager.isClickStopCharging = false;
        mTitleHolder.setVisible();
        mTitleHolder.back(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title back arrow does nothing unless isCharge is true.
                if (!isCharge) {
                    return;
                }
                // Sends the end-data command and clears the global charging flag before closing,
                // so other screens don't see an active session.
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_END_Data());
                Constants.idWhetherCharging = false;
                finish();
            }
        });
        EventBus.getDefault().post(new MessageEvent(25, "", "", ""));
        if (chargeManagerModule == null) {
            chargeManagerModule = new ChargeManagerModule();
        }
        // Extras must be present; a missing "type" reads as 0, for which sendBleData sets nothing
        // and its delayed step writes nothing.
        type = getIntent().getExtras().getInt("type");
        // The watchdog below resends the start once if no BF04 arrives within 5 s.
        sendBleData();
        //开启一个5S的定时器，收不到BF04则重新发送
        closeCharge(1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XLog.Log.d("bcf", "onRestart 发送BF00数据");
        // If the link dropped while the screen was in the background, the screen closes instead of
        // showing stale progress.
        if (!BluetoothManager.getInstance().isConnected()) {
            finish();
        }

    }

    /**
     * Reads the launch extras for the chosen type, sets the mode label, then schedules the start
     * write described below.
     */
    private void sendBleData() {
        if (type == 1) {
            BluetoothManager.getInstance().setBleData("开始充电----");
            // Kept for the BF06 and BF09 replies, which pass it back to the charger.
            startCharging = getIntent().getExtras().getInt("startCharging");
            mDiyChargeBean = (DiyChargeBean) getIntent().getExtras().getSerializable("mDiyChargeBean");
            XLog.Log.d("bcf", "发送BF04数据");
            // Sets the static modleStr label and may hide the tabs for this mode.
            getModeStr(mDiyChargeBean);
        } else if (type == 2) {
            BluetoothManager.getInstance().setBleData("开始充电----");
            startCharging = getIntent().getExtras().getInt("startCharging");
            diyCharge = (DiyChargeBean) getIntent().getExtras().getSerializable("diyChargeBean");
            getModeStr1(diyCharge);
        } else if (type == 3) {
            // Type 3 resumes a running session, so it skips the handshake and starts polling at
            // once.
            CountDown();
            EventBus.getDefault().post(new MessageEvent(23, "", "", ""));
        }

        // The start command is written 300 ms later on the UI thread, unless the screen is
        // closing by then. For type 1, a failed write calls sendBleData again. That re-reads the
        // extras and schedules another attempt, so the write repeats until it succeeds or the
        // screen closes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //延时发送开始命令
                    Thread.sleep(300);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            if (type == 1) {
                                if (!BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_FUNCTION_MODE(1))) {
                                    sendBleData();
                                }
                            } else if (type == 2) {
                                BluetoothManager.getInstance().setBleData("开始充电----");
                                // Unlike type 1, a failed type 2 write is not retried here; only
                                // the closeCharge watchdog resends it.
                                chargeManagerModule.setStartCommand(diyCharge, true);
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, no start command is written for this attempt.
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Maps a type 2 bean to the mode label and hides the tabs for some modes. For a bean named
     * "Default", mode 5 gives lithium, 3 gives constant voltage with tabs hidden, 2 gives
     * lead-acid with tabs hidden, and others give lead-acid. For other names, 0 or 3 gives
     * lead-acid, 1 gives lithium, 2 gives constant voltage with tabs hidden, and others give
     * constant voltage. A null bean leaves modleStr unchanged.
     */
    private void getModeStr1(DiyChargeBean diyChargeBean) {
        if (diyChargeBean == null) {
            return;
        }
        int Type = diyChargeBean.getChargeMode();
        if (diyChargeBean.getName().equals("Default")) {
            if (Type == 2 || Type == 3) {
                tabLayout.setVisibility(View.GONE);
            }
            if (Type == 5) {
                modleStr = getString(R.string.charging_mode_lithium_battery);
            } else if (Type == 3) {
                modleStr = getString(R.string.charging_mode_constant_voltage);
            } else {
                modleStr = getString(R.string.charging_mode_lead_acid);
            }
        } else {
            if (Type == 2) {
                tabLayout.setVisibility(View.GONE);
            }
            if (Type == 0 || Type == 3) {
                modleStr = getString(R.string.charging_mode_lead_acid);
            } else if (Type == 1) {
                modleStr = getString(R.string.charging_mode_lithium_battery);
            } else {
                modleStr = getString(R.string.charging_mode_constant_voltage);
            }
        }
    }

    /**
     * Same mapping for type 1 beans, except that "Default" numbers differ: 4 gives lithium, 2
     * gives constant voltage with tabs hidden, 1 gives lead-acid with tabs hidden. There is no
     * null check here, so the bean must be present.
     */
    private void getModeStr(DiyChargeBean diyChargeBean) {
        int Type = diyChargeBean.getChargeMode();
        if (diyChargeBean.getName().equals("Default")) {
            if (Type == 2 || Type == 1) {
                tabLayout.setVisibility(View.GONE);
            }
            if (Type == 4) {
                modleStr = getString(R.string.charging_mode_lithium_battery);
            } else if (Type == 2) {
                modleStr = getString(R.string.charging_mode_constant_voltage);
            } else {
                modleStr = getString(R.string.charging_mode_lead_acid);
            }
        } else {
            if (Type == 2) {
                tabLayout.setVisibility(View.GONE);
            }
            if (Type == 0 || Type == 3) {
                modleStr = getString(R.string.charging_mode_lead_acid);
            } else if (Type == 1) {
                modleStr = getString(R.string.charging_mode_lithium_battery);
            } else {
                modleStr = getString(R.string.charging_mode_constant_voltage);
            }
        }
    }

    /**
     * Every posted byte array reaches both this subscriber and recClipState. This one drives the
     * start handshake. Byte 8 is the reply status, where "00" means success, so packets shorter
     * than 9 bytes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startCharging(byte[] data) {
        if (data.length < 9) {
            return;
        }
        String cmd = ByteUtil.getCmdType(data);
        String state = HexUtil.byteToHex(data[8]).toString();
        if (!state.equals("00")) {
            if (cmd.equals("BF04") || cmd.equals("BF05") || cmd.equals("BF06") || cmd.equals("BF09")) {
                // Cancelling the watchdog first stops it from resending the start behind the error
                // dialog.
                if (closeCharge != null) {
                    closeCharge.cancel();
                    closeCharge = null;
                }
                errorDialog(getString(R.string.ble_bt_error14));
                return;
            } else if (cmd.equals("BF0B")) {
                String errorStr = ErrorUtil.setErrorResult(state, 1);
                // There is no return here, so a failing BF0B still falls through to the BF0B
                // branch below and starts polling.
                errorDialog(errorStr);
            }
        }

        if (cmd.equals("BF04")) {
            XLog.Log.d("bcf", "接收BF04数据");
            if (closeCharge != null) {
                closeCharge.cancel();
                closeCharge = null;
            }
            if (type == 2) {
                chargeManagerModule.setChargingMode(diyCharge);
            } else if (type == 1) {
                int model = mDiyChargeBean.getChargeMode();
                // The charger's numbering is one higher than the stored mode; for example, stored
                // mode 0 is sent as 1.
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_CHARGING_MODE(model + 1));
            }
        } else if (cmd.equals("BF05")) {
            chargeManagerModule.setStartTimeAndEndTime(diyCharge, mDiyChargeBean);
        } else if (cmd.equals("BF06")) {
            chargeManagerModule.setFunctionMode(startCharging);
        }else if (cmd.equals("BF09")) {
            // Two-byte payload of 0x01 and startCharging cast to a byte, which keeps only the low
            // 8 bits; for example, 300 becomes 44.
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_START_CHARGE(new byte[]{0x01,(byte)startCharging}));
        } else if (cmd.equals("BF0B")) {
            // Handshake done; from here, status comes from the polling loop.
            CountDown();
            EventBus.getDefault().post(new MessageEvent(23, "", "", ""));
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Starts true so that BF0C requests history until a BF07 end opens the battery-test
        // window.
        whetherReceiveCharging = true;
        preliminaryTestDialog = new PreliminaryTestDialog(mContext);
        preliminaryTestDialog.setTitile(getString(R.string.battery_test_progress));
        setTabLayout();
        setViewModel();
    }

    /**
     * Shows one blocking error dialog whose confirm button queries device state and closes the
     * screen. Exceptions while building or showing it are only logged.
     */
    @Override
    public void errorDialog(String errorStr) {
        try {
            if (dialogError == null) {
                dialogError = new ClassicDialog(mContext);
                dialogError.setContentText(errorStr);
                dialogError.setRightTxtOrLeft(getString(R.string.lms_app_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogError.dismiss();
                        // The state query is written before finish(), while this screen is still
                        // active.
                        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_VARIOUS_STATE());
                        Constants.idWhetherCharging = false;
                        finish();
                    }
                });
                dialogError.show();
            }
        } catch (Exception e) {
            XLog.d("异常");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recClipState(byte[] data) {
        if (data.length < 9) {
            return;
        }
        String cmd = ByteUtil.getCmdType(data);
        String clipState = HexUtil.byteToHex(data[8]).toString();
        // BF12 and BF0F bypass this check. For any other code, a non-zero byte 8 posts event 5 and
        // stops here.
        if (!cmd.equals("BF12")&&!cmd.equals("BF0F")) {
            if (!clipState.equals("00")) {
                EventBus.getDefault().post(new MessageEvent(5, "", "", ""));
                return;
            }
        }
        if (cmd.equals("BF07")) {//充电结束标识
            if (!clipState.equals("00")) {
                if (timer != null) {
                    timer.cancel();
                }
                mLoadDialog.dismiss();
                Constants.stateCharge = "00";
                SPUtils.getInstance(mContext).put("originaldata", "");
                String error = getString(R.string.diy_end_charging);
                errorDialog(error);
            } else {
                // Opens the battery-test window: while this flag is false, BF0C starts a test
                // instead of requesting history. The 6 s timer closes it again unless BF13 cancels
                // that timer first.
                whetherReceiveCharging = false;
                //发送时间戳开始
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_TIME_STAMP_START());
                //计时6秒，等待BF13
                endChargingCountDown(6, 1);
            }
        } else if (cmd.equals("BF00")) {
            // Byte 9 is parsed from hex; for example, "01" gives 1, which ends the session with an
            // error.
            int supply = Integer.parseInt(HexUtil.byteToHex(data[9]).toString(), 16);
            if (supply == 1) {
                if (timer != null) {
                    timer.cancel();
                }
                String error = getString(R.string.diy_end_charging);
                errorDialog(error);
                return;
            }
            // Byte 14 is the device's error code, stored globally; anything but "00" ends the
            // session.
            Constants.errorReporting = HexUtil.byteToHex(data[14]).toString();
            if (!Constants.errorReporting.equals("00")) {
                if (timer != null) {
                    timer.cancel();
                }
                String error = getString(R.string.diy_end_charging);
                errorDialog(error);
                return;
            }

            // Reads bytes up to index 21, so a status packet must be at least 22 bytes. Byte 11 is
            // the charge state and byte 13 the phase.
            Constants.stateCharge = HexUtil.byteToHex(data[11]).toString();
            Constants.phase = HexUtil.byteToHex(data[13]).toString();
            Constants.mLastChargingType = HexUtil.byteToHex(data[21]).toString();//包最后一位
            //充电结束
            if (Constants.stateCharge.equals("00") && Constants.phase.equals("00")) {
                // Cancelling the timer stops polling, since nothing else restarts it.
                if (timer != null) {
                    timer.cancel();
                }
                mLoadDialog.dismiss();
                return;
            }

            //充电中
            if (Constants.stateCharge.equals("01") || (!Constants.stateCharge.equals("00") && !Constants.phase.equals("00"))) {
                byte[] time = new byte[]{data[15], data[16], data[17], data[18]};
                // Bytes 15–18 are the device's time value in seconds, decoded by ByteUtil.
                int seconds = ByteUtil.byteArrayToInt(time);
                String currentDate = DurationUtil.getCurrentDate(seconds);
                String[] str = currentDate.split("-");
                int year1 = Integer.valueOf(str[0]);
                // A year before 2000 means the device clock was never set, so the phone's current
                // time is sent. Polling is not stopped, so a later BF00 can reach the else branch
                // once the clock is valid.
                if (year1 < 2000) {//大于二零零零年就不用同步时间了
                    EventBus.getDefault().post(new MessageEvent(25, "", "", ""));
                    isSendTime = true;
                    // Eight-byte payload: the first four bytes from LongToBytes of the current
                    // time in seconds, then four zero bytes.
                    byte[] times = new byte[8];
                    byte[] longToBytes = ByteUtil.LongToBytes(System.currentTimeMillis() / 1000);
                    times[0] = longToBytes[0];
                    times[1] = longToBytes[1];
                    times[2] = longToBytes[2];
                    times[3] = longToBytes[3];
                    times[4] = 0x00;
                    times[5] = 0x00;
                    times[6] = 0x00;
                    times[7] = 0x00;
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_CHARGING_TIME(times));
                    EventBus.getDefault().post(new MessageEvent(23, "", "", ""));
                } else {
                    // Clock is valid: polling stops and the page gets the elapsed time from the
                    // TimeEvent and event 3 below.
                    if (timer != null) {
                        timer.cancel();
                    }
                    Date dates = new Date(seconds * 1000L);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String formatDateStr = formatter.format(dates);
                    byte[] longToBytes = ByteUtil.LongToBytes(dates.getTime());
                    XLog.Log.d("bcf111", "时间值:" + formatDateStr + "-----" + seconds);
                    EventBus.getDefault().post(new TimeEvent(seconds));
                    if (!Constants.stateCharge.equals("00")) {
                        Constants.idWhetherCharging = true;
                    }
                    // This local type shadows the launch-type field; it holds byte 12, the
                    // charger's mode code.
                    String type = HexUtil.byteToHex(data[12]).toString();
                    // Swiping is disabled in both cases; only tab visibility depends on the mode.
                    if (type.equals("03") || type.equals("02")) {
                        viewPager.setScanScroll(false);
                        tabLayout.setVisibility(View.GONE);
                    } else {
                        viewPager.setScanScroll(false);
                        tabLayout.setVisibility(View.VISIBLE);
                    }
                    String mode = "";
                    // Same code-to-label mapping as the "Default" branch of getModeStr1.
                    if (type.equals("05")) {
                        mode = getString(R.string.charging_mode_lithium_battery);
                    } else if (type.equals("03")) {
                        mode = getString(R.string.charging_mode_constant_voltage);
                    } else {
                        mode = getString(R.string.charging_mode_lead_acid);
                    }
                    // Event 3 carries the seconds as text and the mode label.
                    EventBus.getDefault().post(new MessageEvent(3, String.valueOf(seconds), mode, ""));
                }
            }
        } else if (cmd.equals("BF13")) {
            if (endChargingTimer != null) {
                // Cancelling this keeps whetherReceiveCharging false, so the test window stays
                // open past the 6 s limit.
                endChargingTimer.cancel();
                endChargingTimer = null;
            }

            // The end-charging command is written only while a session is flagged active.
            if (!Constants.idWhetherCharging) {
                return;
            }
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_END_CHARGING(new byte[]{0x02, 0x00}));
        } else if (cmd.equals("BF0C")) {//是否要测试电池
            // Outside the end window, history is requested; inside it, the progress dialog appears
            // and the test starts 5 s later.
            if (whetherReceiveCharging) {
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_HISTORICAL_RECORD());
            } else {
                preliminaryTestDialog.show();
                startBatteryTest();
            }
        } else if (cmd.equals("BF0E")) {
            //删除历史数据成功
            EventBus.getDefault().post(new MessageEvent(6, "", "", ""));
            // The event 6 posted just before is delivered at once to chargeModle on this screen,
            // which calls finish(). finish() does not stop this method, so the delete command is
            // still written.
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_DELETE_HISTORICAL());
        }
    }

    /**
     * 设置下面的tabLayout
     **/
    private void setTabLayout() {
        titles = new String[]{getString(R.string.charging_battery), getString(R.string.charging_record)};
        for (int i = 0; i < clazzes.length; i++) {
            Fragment fragment = null;
            try {
                // A class that fails to instantiate is skipped, and no tab is added for it.
                fragment = (Fragment) clazzes[i].newInstance();
                fragments.add(fragment);
                TabLayout.Tab tab = tabLayout.newTab().setText(titles[i]);
                tabLayout.addTab(tab);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // 给ViewPager设置适配器
        MainFragment1PagerAdapter mainFragmentPagerAdapter = new MainFragment1PagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mainFragmentPagerAdapter);
        //预加载
        viewPager.setOffscreenPageLimit(fragments.size());
        // 默认打开第一个fragment
        viewPager.setCurrentItem(0);
        // This rebuilds the tabs from the adapter, replacing the ones added above.
        tabLayout.setupWithViewPager(viewPager);
        // 通过addTab()方法直接添加Tabs，并不会自动和ViewPager联动。
        // 那么怎么解决？ TabLayout提供了setupWithViewPager(ViewPager viewPager)方法，让TabLayout和Viewpager产生联动。

        for (int j = 0; j < titles.length; j++) {
            // The adapter provides no page titles, so the rebuilt tabs have to be given their text
            // again.
            tabLayout.getTabAt(j).setText(titles[j]);
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(getTabView(i));
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = tabLayout.getTabAt(i).getCustomView();
            if (view != null && view instanceof TextView) {
                // Initial styling matches the listener below: tab 0 is styled as selected (19sp,
                // white) and the others as unselected (17sp, grey).
                if (i == 0) {
                    ((TextView) view).setTextSize(19);
                    ((TextView) view).setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ((TextView) view).setTextSize(17);
                    ((TextView) view).setTextColor(Color.parseColor("#DDDDDD"));
                }
                ((TextView) view).setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
        // Keeps the pager and the tab styling in step when the user switches tabs.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                if (view != null && view instanceof TextView) {
                    ((TextView) view).setTextSize(19);
                    ((TextView) view).setTextColor(ContextCompat.getColor(mContext, R.color.white));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null && view instanceof TextView) {
                    ((TextView) view).setTextSize(17);
                    ((TextView) view).setTextColor(Color.parseColor("#DDDDDD"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private View getTabView(int p) {
        // Inflated with no parent; the caller attaches it as the tab's custom view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tab, null);
        TextView tv = (TextView) view.findViewById(R.id.tab_item_textview);
        tv.setText(titles[p]);
        return view;
    }

    /**
     * Serves the instances built in setTabLayout, so each page is created once and reused.
     */
    public class MainFragment1PagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList;

        public MainFragment1PagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * Polls charger state every second. Starting from 1, counts 1 to 30 each send a query,
     * bringing the count to 31; the next tick, about 31 s in, ends with an error. A lost
     * connection ends it at once.
     */
    public void CountDown() {
        timer = new CountDownTimer(1 * 1000L, 1 * 1000L) {

            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                XLog.Log.d("bcf", "查询次数numberOfQueries=" + numberOfQueries);
                if (numberOfQueries > 30) {
                    // Reset to 0 here, so a later restart through event 902 gets one extra query.
                    numberOfQueries = 0;
                    if (mLoadDialog != null) {
                        mLoadDialog.dismiss();
                    }
                    timer.cancel();
                    SPUtils.getInstance(mContext).put("originaldata", "");
                    String error = getString(R.string.diy_end_charging);
                    errorDialog(error);
                    return;
                }
                if (BluetoothManager.getInstance().isConnected()) {
                    numberOfQueries++;
                    XLog.Log.d("bcf", "充电页面的父类在发送");
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_VARIOUS_STATE());
                    // Restarts itself after each query; only an answering BF00 branch or the error
                    // paths stop the loop.
                    timer.start();
                } else {
                    /**连接失败*/
                    numberOfQueries = 0;
                    if (mLoadDialog != null) {
                        mLoadDialog.dismiss();
                    }
                    timer.cancel();
                    SPUtils.getInstance(mContext).put("originaldata", "");
                    String error = getString(R.string.diy_end_charging);
                    errorDialog(error);
                }

            }
        }.start();
    }


    @Override
    protected void onDestroy() {
        // Cancels the held timers so their callbacks can't fire into a finished screen. The global
        // charging flag is cleared as well.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (closeCharge != null) {
            closeCharge.cancel();
            closeCharge = null;
        }
        if (startChargingTimer != null) {
            startChargingTimer.cancel();
            startChargingTimer = null;
        }
        Constants.idWhetherCharging = false;
        if (endChargingTimer != null) {
            endChargingTimer.cancel();
            endChargingTimer = null;
        }
    }

    @Override
    protected void disconnectDevice() {
        super.disconnectDevice();
        // Shows the error only if the link is really down when this hook runs.
        if (!BluetoothManager.getInstance().isConnected()) {
            errorDialog(getString(R.string.bluetooth_connect_tip));
        }
    }


    @Override
    public void onBackPressed() {
        // Ends the session on the device before leaving, same as the title back arrow.
        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_END_Data());
        Constants.idWhetherCharging = false;
        finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recConnState(ConnectionState connectState) {
        String activity = getTopActivity(mContext);
        XLog.Log.d("bcf", activity);
        if (activity.contains("DiyChargeInfoActivity")) {
            if (connectState.name().equals("TIMEOUT")) {
                XLog.Log.d("bcf", "");
                mLoadDialog.dismiss();
                errorDialog(getString(R.string.ble_time_out));
            } else if (connectState.name().equals("DISCONNECTED")) {
                errorDialog(getString(R.string.bluetooth_connect_tip));
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bluetoothOff(MessageEvent message) {
        if (message.getType() == 9) {
            if (!BluetoothManager.getInstance().isConnected()) {
                String str = getString(R.string.bluetooth_connect_error);
                errorDialog(str);
            }
        } else if (message.getType() == 26) {
            startChargingCountDown();
        } else if (message.getType() == 27) {
            mLoadDialog.dismiss();
            if (startChargingTimer != null) {
                startChargingTimer.cancel();
                startChargingTimer = null;
            }
        } else if (message.getType() == 101) {
            endChargingCountDown(5, 0);
        } else if (message.getType() == 902) {
            CountDown();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chargeModle(MessageEvent event) {
        if (event.getType() == 4) {
            mLoadDialog.dismiss();
            numberOfQueries = 1;
            CountDown();
        } else if (event.getType() == 6) {
            BluetoothManager.getInstance().setBleData("充电结束----");
            // Clears the global state and the stored "originaldata" so nothing treats this session
            // as still running.
            Constants.stateCharge = "00";
            Constants.idWhetherCharging = false;
            SPUtils.getInstance(mContext).put("originaldata", "");
            String error = getString(R.string.diy_end_charging);
            TToast.shortToast(this, error);
            if (closeCharge != null) {
                closeCharge.cancel();
                closeCharge = null;
            }
            finish();
        } else if (event.getType() == 30003) {
            closeCharge(2);
        }
    }


    public void startChargingCountDown() {
        // Fires a timeout error after 10 s unless event 27 cancels it first.
        startChargingTimer = new CountDownTimer(10 * 1000L, 1 * 1000L) {
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (mLoadDialog != null) {
                    mLoadDialog.dismiss();
                }
                String error = getString(R.string.ble_time_out);
                errorDialog(error);
            }
        }.start();
    }


    /**
     * After the given seconds, type 0 (event 101) writes the end-data command. Any other type
     * closes the battery-test window and hides the loading dialog. The parameter shadows the type
     * field.
     */
    public void endChargingCountDown(int time, int type) {
        endChargingTimer = new CountDownTimer(time * 1000L, 1 * 1000L) {
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (type == 0) {//事件101触发，结束充电
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_END_Data());
                } else {
                    whetherReceiveCharging = true;
                    mLoadDialog.dismiss();
                }
            }
        }.start();
    }

    /**
     * 开启测试模块
     **/
    private void startBatteryTest() {
        // Waits 5 s, then sets the global clip-results flag before writing the CLIP command. This
        // timer is not held in a field.
        new CountDownTimer(5 * 1000L, 1 * 1000L) {
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                //开启
                Constants.ISCLIPRESULTS = true;
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.CLIP());
            }
        }.start();
    }

    /**
     * 5秒后：type为2时结束充电，否则重新发送开始命令
     **/

    private void closeCharge(int type) {
        // Only one resend comes from here, because sendBleData does not restart this watchdog. The
        // parameter shadows the type field.
        closeCharge = new CountDownTimer(5 * 1000L, 1 * 1000L) {
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (type == 2) {
                    // Clears the same global state as event 6 before closing.
                    Constants.stateCharge = "00";
                    Constants.idWhetherCharging = false;
                    SPUtils.getInstance(mContext).put("originaldata", "");
                    String error = getString(R.string.diy_end_charging);
                    TToast.shortToast(DiyChargeInfoActivity.this, error);
                    finish();
                } else {
                    sendBleData();
                }

            }
        }.start();
    }

    private void setViewModel() {
        //获取BatteryTestViewModel
        if (viewModelWithliveData == null) {
            // Creates the model with its no-arg constructor, scoped to this activity, so the
            // observers below live as long as the screen.
            viewModelWithliveData = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(BatteryTestViewModel.class);
        }
        //设置电池参数
        viewModelWithliveData.setBatteryParameters();
        //异常结果
        viewModelWithliveData.getAbnormal().observe(this, new Observer<AbnormalBean>() {
            @Override
            public void onChanged(AbnormalBean value) {
                preliminaryTestDialog.setProgress(20);
                // Type 0 reports a clip status, type 1 ends the screen with an error, and type 2
                // closes the battery-test window so later BF0C packets request history again.
                if (value.getType() == 0) {
                    setClipStatus(ErrorUtil.setErrorResult(value.getAbnormal(), 1));
                } else if (value.getType() == 1) {

                    errorDialog(ErrorUtil.setErrorResult(value.getAbnormal(), 1));

                } else if (value.getType() == 2) {
                    whetherReceiveCharging = true;
                }
            }
        });

        viewModelWithliveData.getRealBtVModel().observe(this, new Observer<Float>() {
            @Override
            public void onChanged(Float value) {
                preliminaryTestDialog.setProgress(20);
                // Once the measured voltage arrives, the direct tests run.
                viewModelWithliveData.setDirectTests();

            }
        });
        viewModelWithliveData.getReportEntityBean().observe(this, new Observer<BatteryReportEntityBean>() {
            @Override
            public void onChanged(BatteryReportEntityBean value) {
                ReportEntityBean reportEntityBean = value.getReportEntityBean();
                if (value.getType() == 1) {
                    preliminaryTestDialog.setProgress(50);
                    // Copies the rating, capacity and standard held in the view model onto the
                    // report before saving.
                    reportEntityBean.setBattery_ratings(viewModelWithliveData.battery_ratings);
                    reportEntityBean.setBattery_capacity(viewModelWithliveData.batteryData);
                    reportEntityBean.setBattery_standard(viewModelWithliveData.batterySystem);
                    int ststus = Integer.valueOf(reportEntityBean.getBattery_test_status());
                    // A test status of 5 is saved as 4; other values are kept.
                    if (ststus == 5) {
                        reportEntityBean.setBattery_test_status(4);
                    }
                    viewModelWithliveData.saveResultData(reportEntityBean, false);
                } else if (value.getType() == 3) {
                    preliminaryTestDialog.dismiss();
                    mLoadDialog.setMessage(getString(R.string.by_footer_loading));
                    mLoadDialog.show();
                    // The loading dialog is shown before the compare screen opens, with the report
                    // and the latest battery list.
                    Intent intent = new Intent(mContext, BatteryTestCompareActivity.class);
                    intent.putExtra("ReportEntityBean", value.getReportEntityBean());
                    intent.putExtra("battery", (Serializable) mBattery);
                    startActivity(intent);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void batteryResult(List<BatteryResultsBean> battery) {
        mBattery.clear();
        mBattery.addAll(battery);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While not charging, back returns false without calling super. While charging, it ends
        // the session through onBackPressed. Every other key is consumed without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isCharge) {
                return false;
            }
            onBackPressed();
        }
        return true;
    }
}
