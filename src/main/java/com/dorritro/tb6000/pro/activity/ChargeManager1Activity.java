/*
 * Drives the charging-management screen. It shows battery and clip status read from shared
 * Constants fields, and lets the user pick one of six preset modes or one DIY card loaded from the
 * database. Pressing start arms a 40 s CountDownTimer and sends the first command:
 * SET_FUNCTION_MODE(1) for a preset, or the open DiyChargeBean posted on EventBus for DIY. Each
 * successful device reply arriving in recBtInfo then writes the next command, until a BF0B reply
 * opens DiyChargeInfoActivity and finishes this screen. The flags isError, isJumpPage, isUpdate
 * and isSendStartCharging are shared by the EventBus handlers, click handlers and timer, and
 * decide which of them act. A Handler queries device state every 5 s while isError is true.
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

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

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
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.utils.DurationUtil;
import com.dorritro.tb6000.pro.utils.ErrorUtil;
import com.dorritro.tb6000.pro.utils.StringUtil;
import com.dorritro.tb6000.pro.viewModel.ChargeManagerViewModle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargeManager1Activity extends BaseActivity {
    @BindView(R.id.tv_time_set)
    TextView mTvTimeSet;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.tv_delay_time)
    TextView mTvDelayTime;
    @BindView(R.id.switch_time)
    Switch mStTime;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.btn_start)
    Button mBtnStart;
    @BindViews({R.id.rb_charge1, R.id.rb_charge2, R.id.rb_charge3, R.id.rb_charge4, R.id.rb_charge5,R.id.rb_charge6})
    RadioButton[] mRadioButtons;
    private DiyChargeCardAdapter mChargeAdapter;    // 列表适配器

    @BindView(R.id.tv_charge_state)
    TextView mTvChargeState;
    @BindView(R.id.iv_battery_state)
    ImageView ivBatteryState;
    /**
     * Holds the start-button enabled state as LiveData and shows the error dialogs for this
     * screen.
     */
    ChargeManagerViewModle viewModelWithliveData;
    @BindView(R.id.tv_voltage)
    TextView tv_voltage;

    /**
     * Labels are assigned by position in initView, so this array needs at least as many entries as
     * mRadioButtons or the label loop throws.
     */
    String [] radioChargingMode =null;
    /**
     * Set once a BF0B reply or the timeout has been handled, so a repeated BF0B reply cannot open
     * DiyChargeInfoActivity twice; nothing in this class sets it back to false.
     */
    private boolean isJumpPage = false;   // 跳页标志位
    private boolean isUpdate = true;      // 为 false 时跳过一次定时开关变化的刷新
    /**
     * True while no start sequence is running: the 5 s poll only queries the device while it is
     * true. The start button and diyInstruction set it false; the error, timeout and Bluetooth-off
     * paths set it true again.
     */
    private boolean isError = true;
    /**
     * Built with no Looper argument, so it takes the looper of the thread building the activity
     * and runnable runs on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * When true, the next type-1 state event sends the start command instead of refreshing the
     * battery view; it is forced true whenever the loading dialog is showing.
     */
    private boolean isSendStartCharging=false;
    @Override
    protected void init() {
        setContentView(R.layout.activity_charge_manager);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.setTitle(R.string.home_charging_management);
    }
    /**
     * Builds and writes the DIY command steps; created in initView and released in onDestroy.
     */
    ChargeManagerModule chargeManagerModule=null;
    @Override
    protected void initView() {
        super.initView();
        if (chargeManagerModule==null){
            chargeManagerModule=new ChargeManagerModule();
        }
        // NewInstanceFactory creates the view model through its no-argument constructor, scoped to
        // this activity.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory());
        viewModelWithliveData = viewModelProvider.get(ChargeManagerViewModle.class);
        // A value of 0 disables and 1 enables the start button; any other value leaves the button
        // unchanged.
        viewModelWithliveData.getStartChargingLiveData().observe(ChargeManager1Activity.this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer type) {
                switch (type) {
                    case 0: {
                        mBtnStart.setEnabled(false);
                    }
                    break;
                    case 1: {
                        mBtnStart.setEnabled(true);
                    }
                    break;
                }
            }
        });
        radioChargingMode= new String[]{"12V6A  NORM ", "12V REPAIR ","12V SUPPLY ", "12V3A  SMALL ","12VLA  LITHIUM","6V3A  NORM "};
        for (int i = 0; i < mRadioButtons.length; i++) {
            RadioButton radioButton = mRadioButtons[i];
            // Any check change first clears every DIY card and every radio button and then
            // re-applies this button's state, so a preset and a DIY card are never selected
            // together.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setListNoSelect();
                    setRadioButtonNoSelect();
                    if (radioButton.getId() == compoundButton.getId()) {
                        radioButton.setChecked(b);
                        if (b) {
                            setDiyData();
                        }
                    }
                }
            });
            radioButton.setText(radioChargingMode[i]);
        }
        // Hands the same button array to the view model.
        viewModelWithliveData.setRadioButton(mRadioButtons);
        // DIY cards scroll horizontally in one row.
        mRvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mChargeAdapter = new DiyChargeCardAdapter(mContext);
        mRvList.setAdapter(mChargeAdapter);
        // The 5 s poll starts only if Bluetooth is already connected when the view is built.
        checkBtState();
        setBatteryStatus();
        viewModelWithliveData.setStartChargingStateMonitoring();
    }
    private void checkBtState() {
        if (!BluetoothManager.getInstance().isConnected()) {
            return;
        }
        // A delay of 0 runs the first poll on the next loop pass; runnable then reschedules
        // itself.
        handler.postDelayed(runnable, 0);
    }
     /**
      * Re-posts itself every 5000 ms whatever isError holds, and only onDestroy removes it. The
      * state query is written only while isError is true and the link is up, so querying pauses
      * during a start sequence.
      */
     Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isError) {
                XLog.Log.d("bcf", isError + "");
                if (BluetoothManager.getInstance().isConnected()) {
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_VARIOUS_STATE());
                }
            }
            handler.postDelayed(this, 5000);
        }
    };
    /**
     * 蓝牙返回指令
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recBtInfo(byte[] info) {
        // 需要读取第 9 个字节的结果码
        if (info.length < 9) {
            return;
        }
        // 命令码
        String cmdType = ByteUtil.getCmdType(info);
        // info[8] is the ninth byte, the result code, compared as a hex string with "00"; any
        // other value is treated as an error.
        String code = HexUtil.byteToHex(info[8]);
        if (!code.equals("00")) {
            if (cmdType.equals("BF0F")) {
                // BF0F 的错误结果不处理
                return;
            }
            // An error aborts the start sequence: the timer is cancelled, the loading dialog
            // closed, the error dialog shown, and polling resumes because isError is set back to
            // true.
            if (timer != null) {
                timer.cancel();
            }
            XLog.Log.d("bcf", ErrorUtil.setErrorResult(code, 1));
            mLoadDialog.dismiss();
            Constants.idWhetherCharging = true;
            viewModelWithliveData.errorDialog(ChargeManager1Activity.this, ErrorUtil.setErrorResult(code, 1));
            isError = true;
            return;
        }
        // Successful replies chain the sequence: each command code below answers by writing the
        // next command. Example: in preset mode with the third button checked, a BF04 reply makes
        // getChargeType return 2, and SET_CHARGING_MODE(3) is written.
        if (cmdType.equals("BF04")) {
            if (Constants.isDIYModel) {
                chargeManagerModule.setChargingMode(diyChargeData);
            } else {
                // With no button checked getChargeType gives -1, and mode 0 is sent.
                int chargetype = getChargeType();
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_CHARGING_MODE(chargetype + 1));
            }
        } else if (cmdType.equals("BF05")) {
            // Combines the card captured by diyInstruction with the screen's time settings in
            // mDiyChargeBean.
            chargeManagerModule.setStartTimeAndEndTime(diyChargeData, mDiyChargeBean);
        } else if (cmdType.equals("BF06")) {//设置功能
            chargeManagerModule.setFunctionMode(1);
        } else if (cmdType.equals("BF09")) {//设置开始充电
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_START_CHARGE(1));
        } else if (cmdType.equals("BF0B")) {//跳页
            // Ignores a repeated BF0B reply, and any BF0B reply that arrives after the timeout has
            // fired.
            if (isJumpPage) {
                return;
            }
            if (timer != null) {
                timer.cancel();
            }
            // Stops receiving and posts MessageEvent type 6 before leaving; the next screen learns
            // which record to show from its database id passed under "ChargeBeanIndex".
            BluetoothManager.isReceiveBleData=false;
            isSendStartCharging = false;
            EventBus.getDefault().post(new MessageEvent(6, "", "", ""));
            isJumpPage = true;
            XLog.Log.d("bcf", "设置充电完成，查询充电状态后跳转页面");
            Intent intent = new Intent(mContext, DiyChargeInfoActivity.class);
            intent.putExtra("ChargeBeanIndex", mDiyChargeBean.getDbid());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Unchecks all buttons and then checks the one at index, which must lie between 0 and 5.
     */
    private void setRadioButtons(int index) {
        for (RadioButton radioButton : mRadioButtons) {
            radioButton.setChecked(false);
        }
        mRadioButtons[index].setChecked(true);
    }

    /**
     * Holds the time settings shown on this screen; it is replaced by the bean carried in a what-0
     * Message from the time dialog.
     */
    private DiyChargeBean mDiyChargeBean; // 数据模型对象

    @Override
    protected void initData() {
        super.initData();
        // 初始化数据模型
        if (mDiyChargeBean == null) {
            mDiyChargeBean = new DiyChargeBean();
            mDiyChargeBean.setName("Default");
            mDiyChargeBean.setStartHour(0);
            mDiyChargeBean.setStartMinute(0);
            mDiyChargeBean.setDayDuration(0);
            mDiyChargeBean.setHourDuration(1);
            mDiyChargeBean.setIsAvalible(true);
            mDiyChargeBean.setIsTimeAvalible(false);
            mDiyChargeBean.setChargeMode(-1);
            mDiyChargeBean.setExpertMode(false);
            mDiyChargeBean.setMaxVoltage(0f);
            mDiyChargeBean.setMaxCurrent(0f);
        }

        // 控件赋值
        mStTime.setChecked(mDiyChargeBean.getIsTimeAvalible());

        // chargeMode indexes mRadioButtons directly, so it must stay below 6.
        if (mDiyChargeBean.getChargeMode() > -1) {
            mRadioButtons[mDiyChargeBean.getChargeMode()].setChecked(true);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the DIY list from the database each time the screen returns to the foreground,
        // for example after DiyManagerActivity closes.
        recRefresh("REFRESH_DIY_LIST");
    }

    /**
     * EventBus 事件响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recTimeChange(Message message) {
        // Only what 0 is handled, and its obj must be a DiyChargeBean or the cast throws.
        switch (message.what) {
            case 0: {    // 接收时间改变响应消息
                mDiyChargeBean = (DiyChargeBean) message.obj;
                setDuration();
            }
            break;
        }
    }

    /**
     * 底层设置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recTimeChange(MessageEvent event) {
        // Type 1 is logged as the BF 00 state reply. If the loading dialog is up, a start is
        // pending, so the start command goes out (the open card in DIY mode, SET_FUNCTION_MODE(1)
        // otherwise) in place of a display refresh.
        if (event.getType() == 1) {
            //获取各种状态
            XLog.Log.d("bcf", "接收到BF 00指令");
            if(mLoadDialog.isShowing()) {
                isSendStartCharging = true;
            }
            if(isSendStartCharging ){
                //发送开始充电
                if (Constants.isDIYModel) {
                    EventBus.getDefault().post(diyChargeBean);
                }else{
                    //发送开始充电
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_FUNCTION_MODE(1));
                }
                // Cleared after a single send, so the following state replies refresh the display
                // again.
                isSendStartCharging =false;
            }
            else{
                //更新电池状态
                setBatteryStatus();
            }
        } else if (event.getType() == 2) {    // 取消时间设置
            // With isUpdate false, the switch callback raised by unchecking the switch below skips
            // one setDiyData call.
            isUpdate = false;
            mDiyChargeBean.setIsTimeAvalible(false);
            // 更新UI
            mStTime.setChecked(mDiyChargeBean.getIsTimeAvalible());
            for (RadioButton radioButton : mRadioButtons) {
                radioButton.setChecked(false);
            }
            viewModelWithliveData.setStartChargingStateMonitoring();
        }
    }

    /**
     * Renders status only from Constants fields filled elsewhere. When disconnected it returns
     * early with a fixed error look. Otherwise the charge state sets the text and button, then an
     * unconnected clip and finally any error code override them, each later step winning.
     */
    private void setBatteryStatus() {
        //未连接蓝牙
        if (!BluetoothManager.getInstance().isConnected()) {
            tv_voltage.setText("0.00V");
            mTvChargeState.setText(R.string.ble_connected_no);
            mBtnStart.setEnabled(false);
            Drawable drawableLef = getResources().getDrawable(
                    R.mipmap.img_battery_state_error7);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            drawableLef.setBounds(0, 0, drawableLef.getMinimumWidth(), drawableLef.getMinimumHeight());
            mTvChargeState.setCompoundDrawables(drawableLef, null, null, null);
            return;
        }
        tv_voltage.setText(Constants.voltage + "V");
        tv_voltage.setVisibility(View.VISIBLE);
        // Any other stateCharge value leaves the text and button as they were.
        switch (Constants.stateCharge) {
            case "00":
                //已连接
                mTvChargeState.setText(R.string.ble_connected);
                mBtnStart.setEnabled(true);
                ivBatteryState.setBackgroundResource(R.mipmap.img_vp_progress);
                break;
            case "01":
                //等待充电
                mTvChargeState.setText(R.string.home_battery_charging_waiting);
                mBtnStart.setEnabled(false);
                ivBatteryState.setBackgroundResource(R.mipmap.img_battery_state_error6);
                break;
            case "02":
                //充电中
                mTvChargeState.setText(R.string.home_battery_charging);
                mBtnStart.setEnabled(false);
                ivBatteryState.setBackgroundResource(R.mipmap.img_vp_progress);
                break;
        }
        Drawable drawableLef = getResources().getDrawable(
                R.mipmap.ic_chargeing);
        drawableLef.setBounds(0, 0, drawableLef.getMinimumWidth(), drawableLef.getMinimumHeight());
        mTvChargeState.setCompoundDrawables(drawableLef, null, null, null);
        // Only the two mixed AC/DC clip combinations change the text; in every case where
        // clipState is false the voltage is hidden and the error icon is shown.
        if (!Constants.clipState) {
            //小灯未连接
            if (Constants.mLastAcClipState.equals("00") && Constants.mLastDcClipState.equals("01")) {
                //电池夹未连接
                mTvChargeState.setText(R.string.home_battery_clip_not_connected);
                ivBatteryState.setBackgroundResource(R.mipmap.img_battery_state_error4);
                mBtnStart.setEnabled(false);
                viewModelWithliveData.setEnabled();
            } else if (Constants.mLastAcClipState.equals("01") && Constants.mLastDcClipState.equals("00")) {
                //电源小灯未连接
                mTvChargeState.setText(R.string.home_battery_plug_not_connected);
                ivBatteryState.setBackgroundResource(R.mipmap.img_battery_state_error4);
                viewModelWithliveData.setStartChargingStateMonitoring();
            }
            tv_voltage.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(
                    R.mipmap.img_battery_state_error7);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvChargeState.setCompoundDrawables(drawable, null, null, null);
        }
        // Any error code other than "00" disables start, even a code with no case below, which
        // keeps the text set earlier.
        if (!Constants.errorReporting.equals("00")) {
            mBtnStart.setEnabled(false);
        }
        switch (Constants.errorReporting) {
            case "01": {
                setErrorCompoundDrawables(R.string.diy_overtemperature, R.mipmap.img_battery_state_error1);
            }
            break;
            case "02": {
                setErrorCompoundDrawables(R.string.diy_low_voltage, R.mipmap.img_battery_state_error4);
            }
            break;
            case "03": {
                setErrorCompoundDrawables(R.string.diy_charging_timeout, R.mipmap.img_battery_state_error3);
            }
            break;
            case "04": {
                setErrorCompoundDrawables(R.string.diy_short_circuit, R.mipmap.img_battery_state_error4);
            }
            break;
            case "05": {
                setErrorCompoundDrawables(R.string.diy_bad_battery, R.mipmap.img_battery_state_error2);
            }
            break;
            case "06": {
                setErrorCompoundDrawables(R.string.ble_bt_error13, R.mipmap.img_battery_state_error4);
            }
            break;
        }
    }

    /**
     * Hides the voltage and clears the left drawable, so the picture in ivBatteryState is the only
     * status icon.
     */
    private void setErrorCompoundDrawables(int id, int imageid) {
        tv_voltage.setVisibility(View.GONE);
        mTvChargeState.setText(id);
        ivBatteryState.setBackgroundResource(imageid);
        mTvChargeState.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 底部模式选择
     */

    private void setDiyData() {
        // Counts the checked presets and falls back to the first one when none is checked. It then
        // closes every card unless the first entry is the EMPTY placeholder, and re-runs the
        // start-state monitoring.
        int num = 0;
        for (RadioButton radioButton : mRadioButtons) {
            if (radioButton.isChecked()) {
                num++;
            }
        }
        if (num == 0) {
            setRadioButtons(0);
        }
        if (!ListUtils.isEmpty(list)) {
            if (!list.get(0).getName().equals("EMPTY")) {
                for (int n = 0; n < list.size(); n++) {
                    list.get(n).setIsOpen(false);
                }
            }
            mChargeAdapter.setData(list);
        }
        viewModelWithliveData.setStartChargingStateMonitoring();
    }

    /**
     * Runs only when both duration parts are set; otherwise it only shows the time-set prompt.
     */
    private void setDuration() {
        // 判断数据模型的完整性
        if (mDiyChargeBean.getDayDuration() != null && mDiyChargeBean.getHourDuration() != null) {
            // 更新UI
            mStTime.setVisibility(View.VISIBLE);
            mTvDelayTime.setVisibility(View.VISIBLE);
            mTvDuration.setVisibility(View.VISIBLE);
            mTvTimeSet.setVisibility(View.GONE);
            mTvDelayTime.setText(StringUtil.makeUp(mDiyChargeBean.getStartHour()) + ":" + StringUtil.makeUp(mDiyChargeBean.getStartMinute()));
            // 时长计算
            mTvDuration.setText(getString(R.string.charge_manage_continue_time) + " ：" + DurationUtil.formatDateTime(mDiyChargeBean));
            // The second argument converts the duration to hours: 1 day and 2 hours gives 1 * 24 +
            // 2 = 26.
            DurationUtil.addDateMinut(mDiyChargeBean.getStartTime(), mDiyChargeBean.getDayDuration() * 24 + mDiyChargeBean.getHourDuration());
            mStTime.setChecked(mDiyChargeBean.getIsTimeAvalible());
            setDiyData();
        } else {
            mTvTimeSet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The shared DIY card list, also given to the adapter and the view model. It is null until the
     * first refresh, and holds a single EMPTY placeholder when the database has no card other than
     * Default.
     */
    List<DiyChargeBean> list=null;

    /**
     * 监听方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recRefresh(String type) {
        // The query skips the record named Default, which is the name given to the in-memory time
        // bean.
        if (type.equals("REFRESH_DIY_LIST")) {
            list = DbHelper.getInstance().getDaoSession().queryBuilder(
                    DiyChargeBean.class).where(DiyChargeBeanDao.Properties.Name.notEq("Default")).list();
            if (ListUtils.isEmpty(list)) {
                DiyChargeBean diyChargeBean = new DiyChargeBean();
                diyChargeBean.setName("EMPTY");
                list.add(diyChargeBean);
            }
            viewModelWithliveData.setDiyChargeBeanData(list);
            mChargeAdapter.setData(list);
        }
    }

    CountDownTimer timer=null;

    /**
     * Cancels any running countdown first, then schedules the start timeout.
     */
    private void CountDown(){
       // Gives the device 40 s (40000 ms, ticking each 1000 ms) to finish the start sequence; only
       // the BF0B page change, the error paths, a DIY start with no open card and onDestroy
       // cancel it.
       timer = new CountDownTimer(40000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // On expiry it stops receiving, resumes polling and sets isJumpPage, so a late
                // BF0B reply cannot open the info screen behind the error dialog.
                if (mLoadDialog != null) {
                    mLoadDialog.dismiss();
                }
                BluetoothManager.isReceiveBleData=false;
                isError = true;
                isJumpPage = true;
                viewModelWithliveData.errorDialog(ChargeManager1Activity.this, getString(R.string.ble_bt_error14));
            }
        };
        timer.start();
    }

    @OnClick({R.id.rl_time_set, R.id.btn_start,R.id.tv_diy,R.id.rl_diy,R.id.v_back})
    public void onClick(View view) {
       switch (view.getId()) {
           case R.id.rl_time_set:
               // 弹出时间设置对话框
               TimeChooseDialog timeChooseDialog = new TimeChooseDialog(mContext, 0);
               timeChooseDialog.setDiyChargeBean(mDiyChargeBean);
               timeChooseDialog.setTitle(getString(R.string.charge_manage_set_time));
               timeChooseDialog.setConfirmListener(getString(R.string.person_save));
               timeChooseDialog.show();
               // A stored HOME_PAGE_OPEN of -1 (nothing stored) shows a one-time tip; confirming
               // it stores 1, so the tip does not appear again.
               int isShowed = PreUtil.getInstance(mContext).get("HOME_PAGE_OPEN", -1);
               if (isShowed == -1) {
                   //显示默认弹窗
                   ClassicDialog classicDialog = new ClassicDialog(mContext);
                   classicDialog.setContentText(mContext.getString(R.string.charge_manage_set_time_tip));
                   classicDialog.setRightTxtOrLeft(mContext.getString(R.string.lms_app_confirm), new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           PreUtil.getInstance(mContext).put("HOME_PAGE_OPEN", 1);
                           classicDialog.dismiss();
                       }
                   });
                   classicDialog.show();
               }
               break;
           // tv_diy has no break and falls through to open DiyManagerActivity, the same as rl_diy.
           case R.id.tv_diy:

           case R.id.rl_diy:
               startActivity(new Intent(mContext,DiyManagerActivity.class));
               break;
           case R.id.btn_start:
               if (!BluetoothManager.getInstance().isConnected()) {
                   viewModelWithliveData.errorDialog(this, getString(R.string.bluetooth_connect_tip));
                   return;
               }
               // Order matters: isError false stops the 5 s state query from interleaving with the
               // sequence, and the timer starts before any command is sent, so every path is
               // bounded by the timeout.
               isError = false;
               BluetoothManager.isReceiveBleData=true;
               //等待MCU回复，超时提示错误
               CountDown();

               // Takes the first card with isOpen set. With no open card, the start is undone and
               // nothing is sent.
               if (Constants.isDIYModel){
                   diyChargeBean=null;
                   for (int i=0;i<list.size();i++){
                       if (list.get(i).getIsOpen()){
                           diyChargeBean=list.get(i);
                           break;
                       }
                   }
                   if (diyChargeBean==null){
                       timer.cancel();
                       isError = true;
                       BluetoothManager.isReceiveBleData=false;
                       return;
                   }
                   //向单片机发送指令
                   mLoadDialog.setMessage(getString(R.string.bluetooth_loading_tip));
                   mLoadDialog.show();
                   // This class receives the posted bean in diyInstruction, which sends the first
                   // DIY command.
                   EventBus.getDefault().post(diyChargeBean);
               }else{
                   //向单片机发送指令
                   mLoadDialog.setMessage(getString(R.string.bluetooth_loading_tip));
                   mLoadDialog.show();
                   // Preset mode opens with SET_FUNCTION_MODE(1); the device replies then drive
                   // recBtInfo.
                   BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_FUNCTION_MODE(1));
               }
               break;
           case R.id.v_back:
               finish();
               break;

       }
    }

    @OnCheckedChanged({R.id.switch_time})
    public void onChecked(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.switch_time) {
            mDiyChargeBean.setIsTimeAvalible(isChecked);
            if (isUpdate) {
                setDiyData();
            } else {
                isUpdate = true;
            }
             if (isChecked) {
                setDiyData();
            }
        }
    }

    /**
     * Returns the index of the last checked button, or -1 when none is checked; for example, with
     * only rb_charge4 checked it returns 3.
     */
    private int getChargeType() {
        int chargetype = -1;
        for (int a = 0; a < mRadioButtons.length; a++) {
            RadioButton radioButton = mRadioButtons[a];
            if (radioButton.isChecked()) {
                chargetype = a;
            }
        }
        return chargetype;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        if (chargeManagerModule!=null){
            chargeManagerModule=null;
        }
        BluetoothManager.isReceiveBleData=false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkDiy(ArrayList<DiyChargeBean> beans) {
        list.clear();
        list.addAll(beans);
        int num = 0;
        for (int a = 0; a < list.size(); a++) {
            if (list.get(a).getIsOpen()) {
                num++;
                mRvList.scrollToPosition(a);
                int position = list.get(a).getChargeMode();
            }
        }
        mChargeAdapter.setData(list);
        if (num == 0) {
            setDiyData();
        } else {
            isUpdate = false;
            mDiyChargeBean.setIsTimeAvalible(false);
            mStTime.setChecked(mDiyChargeBean.getIsTimeAvalible());
            setRadioButtonNoSelect();
        }
        viewModelWithliveData.setStartChargingStateMonitoring();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void recConnState(ConnectionState connectionState) {
        // Acts only while this screen is the top activity, so another screen in the stack does not
        // show this error dialog.
        String top = getTopActivity(mContext);
        if (top.contains("ChargeManager1Activity")) {
            if (connectionState.name().equals("TIMEOUT")) {
                if (timer != null) {
                    timer.cancel();
                }
                mLoadDialog.dismiss();
                isError = true;
                //提示错误
                viewModelWithliveData.errorDialog(this, getString(R.string.ble_bt_error14));
            }
        }
    }

    /**
     * The open card chosen when start is pressed.
     */
    DiyChargeBean diyChargeBean =null;
    /**
     * The card captured when the DiyChargeBean event arrives; the BF04 and BF05 steps build their
     * commands from it.
     */
    DiyChargeBean diyChargeData =null;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void diyInstruction(DiyChargeBean diyChargeBean) {
        // Entering the DIY sequence pauses polling and enables receiving, as the start button
        // does, before the module sends the first command.
        isError=false;
        BluetoothManager.isReceiveBleData=true;
        this.diyChargeData =diyChargeBean;
        chargeManagerModule.setStartCommand(diyChargeBean,true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void bluetoothOff(MessageEvent event) {
        // Type 22 only sets isError, which lets the poll query the device again once the link is
        // back.
        if (event.getType()==22){
            isError=true;
        }
    }

    @Override
    protected void deviceConnect() {
        super.deviceConnect();
        setBatteryStatus();
    }

    /**
     * Closes every card and redraws the adapter; does nothing when ListUtils reports the list
     * empty.
     */
    private  void  setListNoSelect(){
        if (!ListUtils.isEmpty(list)) {
            for (int n = 0; n < list.size(); n++) {
                list.get(n).setIsOpen(false);
            }
            mChargeAdapter.setData(list);
        }
    }
    /**
     * Each button that was checked fires its change listener as it is unchecked.
     */
    private  void  setRadioButtonNoSelect(){
        for (RadioButton radioButton : mRadioButtons) {
            radioButton.setChecked(false);
        }
    }

}
