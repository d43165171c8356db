/*
 * Runs the smart-charging setup screen, where the user picks the battery type, the rating standard
 * and the capacity, then either one of six preset modes or a saved custom profile, with optional
 * timed charging. Choices arrive through EventBus events from selection dialogs and are persisted
 * with PreUtil, while BatteryTestViewModel decides, through the observers set up in initData, when
 * the start button is enabled. Pressing start validates the capacity and sends the clip command,
 * with a timer that resends it. Later voltage and report results drive the parameter write, saving
 * the result and the hand-off to DiyChargeInfoActivity. The radio buttons and the custom profile
 * list are kept mutually exclusive by clearing one whenever the other is chosen.
 */
package com.dorritro.tb6000.pro.activity.smart;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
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
import com.google.gson.Gson;
import com.dorritro.ble.BluetoothManager;
import com.dorritro.ble.ConnectionState;
import com.dorritro.framework.ListUtils;
import com.dorritro.framework.PreUtil;
import com.dorritro.lms.sdk.utils.SPUtils;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.lms.sdk.weiget.TToast;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.ChargeManagerActivity;
import com.dorritro.tb6000.pro.activity.ChargingModeDescriptionActivity;
import com.dorritro.tb6000.pro.activity.DiyChargeInfoActivity;
import com.dorritro.tb6000.pro.activity.DiyManagerActivity;
import com.dorritro.tb6000.pro.adapter.SmartDiyChargeCardAdapter;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.dialog.PreliminaryTestDialog;
import com.dorritro.tb6000.pro.dialog.SelectDialog;
import com.dorritro.tb6000.pro.dialog.TimeChooseDialog;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.dorritro.tb6000.pro.tb6000prodb.DiyChargeBeanDao;
import com.dorritro.tb6000.pro.tool.ChargeBeanUtils;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.utils.DurationUtil;
import com.dorritro.tb6000.pro.utils.ErrorUtil;
import com.dorritro.tb6000.pro.utils.StringUtil;
import com.dorritro.tb6000.pro.widget.TEditText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:智能充电main
 */

public class IntelligentChargingActivity extends BaseActivity {


    @BindView(R.id.tv_battery_type)
    TextView mTvBatteryType;
    @BindView(R.id.tv_battery_system)
    TextView mTvBatterySystem;
    @BindView(R.id.tv_system_capacity)
    TEditText mEtSystemCapacity;
    @BindView(R.id.tv_battery_jis)
    TextView tvBatteryJis;
    /**
     * Six mode buttons acting as one single-choice group; index i gets its label from
     * radioChargingMode[i] and is the chargeMode passed on when charging starts.
     */
    @BindViews({R.id.rb_charge1, R.id.rb_charge2, R.id.rb_charge3, R.id.rb_charge4, R.id.rb_charge5, R.id.rb_charge6})
    RadioButton[] mRadioButtons;
    @BindView(R.id.switch_time)
    Switch mStTime;
    @BindView(R.id.tv_time_set)
    TextView mTvTimeSet;
    @BindView(R.id.tv_delay_time)
    TextView mTvDelayTime;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.tv_result)
    TextView mTvResult;
    @BindView(R.id.btn_start)
    Button mBtnStart;
    /**
     * Custom profile currently marked open in the list, or one delivered by diyInstruction; it is
     * handed to the view model as the start command.
     */
    DiyChargeBean diyChargeData = null;
    String[] radioChargingMode = null;
    /**
     * Capacity number sent in the battery-parameter command; restored from preferences on load and
     * recomputed per standard in setStartCharge.
     */
    private int capacity = 0;//设置容量size
    private float realBtV = 0;//真实电池电压
    /**
     * Rating copied into the saved report: the JIS table value or the converted GB value, and
     * empty for the other standards.
     */
    private String battery_ratings = "";//原厂电池容量
    /**
     * Progress dialog shown while the clip check and battery test run; observers advance it to 20
     * and then 50.
     */
    PreliminaryTestDialog preliminaryTestDialog = null;
    BatteryTestViewModel viewModelWithliveData;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    SmartDiyChargeCardAdapter mChargeAdapter;
    /**
     * Custom profiles loaded from the database, or a single placeholder named "EMPTY" when there
     * are none.
     */
    List<DiyChargeBean> list = null;
    /**
     * Settings for the preset modes and for timed charging; setRadioButton creates a "Default"
     * instance with no mode chosen before anything else reads it.
     */
    private DiyChargeBean mDiyChargeBean;

    @Override
    protected void init() {
        setContentView(R.layout.activity_intelligent_charging);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.setTitle(R.string.index_intelligent_charging);
        mTitleHolder.back(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Posted again from setStartCharge and from the start button, so the same event fires
        // whenever charging is requested.
        EventBus.getDefault().post(new MessageEvent(25, "", "", ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the custom profile list on each resume so profiles edited in the manager screen
        // show up when the user returns.
        recRefresh("REFRESH_DIY_LIST");
    }

    /**
     * Hands the view model the widgets and list it inspects, then keeps start disabled while the
     * type, the standard or the visible capacity field is empty. Otherwise it only asks the view
     * model to re-check, so the button is enabled solely through the getStartChargeModel observer.
     */
    private void setDataOrViewModel() {
        viewModelWithliveData.setRadioButtons(mRadioButtons);
        viewModelWithliveData.setListDiyCharge(list);
        viewModelWithliveData.setTextContent(mTvBatteryType, mEtSystemCapacity, tvBatteryJis, mTvBatterySystem);

        if (StringUtils.isEmpty(mTvBatteryType.getText().toString()) || StringUtils.isEmpty(mTvBatterySystem.getText().toString())) {
            mBtnStart.setEnabled(false);
        } else {//两个不为空的情况 看哪个控件显示 然后根据这个状态来判读开始状态
            // Only one of the capacity edit field and the JIS picker is visible at a time,
            // depending on whether the standard is JIS, so only the visible one is checked.
            if (mEtSystemCapacity.getVisibility() == View.VISIBLE && StringUtils.isEmpty(mEtSystemCapacity.getText().toString())) {
                mBtnStart.setEnabled(false);
            } else if (tvBatteryJis.getVisibility() == View.VISIBLE && StringUtils.isEmpty(tvBatteryJis.getText().toString())) {
                mBtnStart.setEnabled(false);
            } else {
                viewModelWithliveData.setStartChargingStateMonitoring();
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().post(new MessageEvent(30, "", "", ""));
        preliminaryTestDialog = new PreliminaryTestDialog(mContext);
        // Labels are matched by index to mRadioButtons; indices 4 and 5 are later mapped to stored
        // profiles instead of a raw mode number.
        radioChargingMode = new String[]{"12V6A  NORM", "12V REPAIR", "12V SUPPLY", "12V3A  SMALL", "12V6A AGM", "12V Constant Voltage"};
        // Must run before the report observer can use mDiyChargeBean, because this is where the
        // default bean is created.
        setRadioButton();
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mChargeAdapter = new SmartDiyChargeCardAdapter(mContext);
        mRvList.setAdapter(mChargeAdapter);

        //首先从sp 中 取出 设置的 电池系统和电池容量 type
        setBatteryParameters();
        //初始化viewModel
        viewModelWithliveData = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(BatteryTestViewModel.class);

        //调动初始化蓝牙参数方法进行监听
        viewModelWithliveData.setBatteryParameters();
        //持久化的数据 放到viewModel 中。
        setDataOrViewModel();
        // The view model reports 1 when every input is complete; 0 and any other value keep start
        // disabled.
        viewModelWithliveData.getStartChargeModel().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == 0) {
                    mBtnStart.setEnabled(false);
                } else if (integer == 1) {
                    mBtnStart.setEnabled(true);
                } else {
                    mBtnStart.setEnabled(false);
                }
            }
        });
        //监听时控的时间 ，如果时控时间取消 那么取消夹子检测的倒计时
        viewModelWithliveData.getCancelTime().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Stops the clip-check retry timer once the view model reports that timed charging
                // was cancelled.
                if (aBoolean && batteryClipStatus != null) {
                    batteryClipStatus.cancel();
                    batteryClipStatus = null;
                }
            }
        });
        viewModelWithliveData.getAbnormal().observe(this, new Observer<AbnormalBean>() {
            @Override
            public void onChanged(AbnormalBean abnormalBean) {
                // Type 0 errors are shown as a clip status and type 1 as an error dialog; any
                // other type only closes the progress dialog.
                preliminaryTestDialog.dismiss();
                int type = abnormalBean.getType();
                String abnormal = abnormalBean.getAbnormal();
                if (type == 0) {
                    setClipStatus(ErrorUtil.setErrorResult(abnormal, 1));
                } else if (type == 1) {
                    errorDialog(ErrorUtil.setErrorResult(abnormal, 1));
                }
            }
        });
        //真实电压进度
        viewModelWithliveData.getRealBtVModel().observe(this, new Observer<Float>() {
            @Override
            public void onChanged(Float aFloat) {
                // A real voltage reading marks the first stage done and triggers the write of
                // battery parameters.
                preliminaryTestDialog.setProgress(20);
                resultVolData(aFloat);
            }
        });

        //传入数据bean
        viewModelWithliveData.getReportEntityBean().observe(this, new Observer<BatteryReportEntityBean>() {
            @Override
            public void onChanged(BatteryReportEntityBean bean) {
                // Type 1 is a finished test result to save, and type 2 means charging may begin
                // and the next screen is opened.
                ReportEntityBean reportEntityBean = bean.getReportEntityBean();
                if (bean.getType() == 1) {
                    preliminaryTestDialog.setProgress(50);
                    reportEntityBean.setBattery_ratings(battery_ratings);
                    // The capacity in the report comes from whichever widget the current standard
                    // uses.
                    if (mTvBatterySystem.getText().toString().equals("JIS")) {
                        reportEntityBean.setBattery_capacity(tvBatteryJis.getText().toString());
                    } else {
                        reportEntityBean.setBattery_capacity(mEtSystemCapacity.getText().toString());
                    }
                    reportEntityBean.setBattery_standard(mTvBatterySystem.getText().toString());
                    Integer battery_test_status = reportEntityBean.getBattery_test_status();
                    // A test status of 5 is stored as 4 before the result is saved.
                    if (Integer.valueOf(battery_test_status) == 5) {
                        reportEntityBean.setBattery_test_status(4);
                    }
                    viewModelWithliveData.saveResultData(reportEntityBean, true);
                } else {
                    if (bean.getType() == 2) {
                        // Keeps the raw report as JSON under "originaldata" so the next screen can
                        // read it.
                        SPUtils.getInstance(IntelligentChargingActivity.this).put("originaldata", new Gson().toJson(bean.getReportEntityBean()));
                        Constants.mLastChargingType = "02";
                        Intent intent = new Intent(mContext, DiyChargeInfoActivity.class);
                        intent.putExtra("startCharging", 2);
                        int chargeMode = -1;
                        // No break, so if several buttons were checked the highest index would
                        // win; -1 means no preset mode was chosen.
                        for (int i = 0; i < mRadioButtons.length; i++) {
                            if (mRadioButtons[i].isChecked()) {
                                chargeMode = i;
                            }
                        }
                        // No preset chosen, so the first open custom profile is used; modes 1 and
                        // 2 set the static isSup flag on the next screen.
                        if (chargeMode == -1) {
                            for (int i = 0; i < list.size(); i++) {
                                DiyChargeBean item = list.get(i);
                                if (item.getIsOpen()) {
                                    int chargeModeView = item.getChargeMode();
                                    if (chargeModeView == 2) {
                                        DiyChargeInfoActivity.isSup = true;
                                    }
                                    if (chargeModeView == 1) {
                                        DiyChargeInfoActivity.isSup = true;
                                    }
                                    break;
                                }
                            }
                            //当前选择的是 默认的diy
                            Constants.isDIYModel = true;
                            // Custom profiles are passed under the key "diyChargeBean" with type
                            // 2, while preset modes use "mDiyChargeBean" with type 1.
                            intent.putExtra("type", 2);
                            intent.putExtra("diyChargeBean", diyChargeData);
                        } else {
                            Constants.isDIYModel = false;
                            if (chargeMode == 2) {
                                DiyChargeInfoActivity.isSup = true;
                            }
                            if (chargeMode == 1) {
                                DiyChargeInfoActivity.isSup = true;
                            }
                            if (chargeMode == 4 || chargeMode == 5) {
                                // The AGM (index 4) and constant-voltage (index 5) presets are
                                // sent as stored profiles: index 4 loads profile 6 and index 5
                                // loads profile 7, replacing mDiyChargeBean.
                                mDiyChargeBean = ChargeBeanUtils.getDiyCharge(chargeMode == 4 ? 6 : 7);
                                Constants.isDIYModel = true;
                                intent.putExtra("type", 2);
                                intent.putExtra("diyChargeBean", mDiyChargeBean);
                            }else{
                                // For indices 0 to 3 the radio index itself becomes the
                                // chargeMode, along with any time settings already in
                                // mDiyChargeBean.
                                mDiyChargeBean.setChargeMode(chargeMode);
                                intent.putExtra("type", 1);
                                intent.putExtra("mDiyChargeBean", mDiyChargeBean);
                            }

                        }

                        // The view model is cleared and this screen closed, so returning from the
                        // charge screen does not reopen the setup.
                        startActivity(intent);
                        viewModelWithliveData.onCleared();
                        finish();
                    }
                }
            }
        });


        //对电池的容量数据进行过滤 配置正常的数字
        mEtSystemCapacity.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Validation waits until enough digits are typed: GB minimums are two-digit (30)
                // and the others three-digit (100). So "30" triggers a check under GB, while "99"
                // under EN only disables start.
                String string = editable.toString().trim();
                int moreThan = 3;
                if (mTvBatterySystem.getText().toString().equals("GB")) {
                    moreThan = 2;
                }
                // Refreshes the range for the current standard before the view model re-checks
                // whether start can be enabled.
                if (string.length() >= moreThan) {
                    //对传参 默认数值  自己开始监听处理
                    setRatedRange(mTvBatterySystem.getText().toString());
                    viewModelWithliveData.setStartChargingStateMonitoring();
                } else {
                    mBtnStart.setEnabled(false);
                }

            }
        });
    }

    @OnClick({R.id.img_mode_tips, R.id.img_settime_tips, R.id.btn_start, R.id.tv_battery_type, R.id.tv_battery_system, R.id.tv_battery_jis, R.id.rl_time_set,R.id.rl_diy})
    public void onClick(View view) {
        // Handled outside the else-if chain below, so the custom profile manager opens with type 2
        // whatever else matches.
        if (view.getId() == R.id.rl_diy){
            Intent intent = new Intent(mContext, DiyManagerActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        }

        if (view.getId() == R.id.img_mode_tips) {
            Intent intent = new Intent(IntelligentChargingActivity.this, ChargingModeDescriptionActivity.class);
            intent.putExtra("mode", false);
            startActivity(intent);
        } else if (view.getId() == R.id.img_settime_tips) {
            // Shows the timed-charging help text in a single-button dialog.
            ClassicDialog chargeReportDialog = new ClassicDialog(mContext);
            chargeReportDialog.setContentText(getString(R.string.battery_test_tips4));
            chargeReportDialog.setRightTxtOrLeft(getString(R.string.lms_app_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chargeReportDialog.dismiss();
                }
            });
            chargeReportDialog.show();

        } else if (view.getId() == R.id.btn_start) {
            //进入 并且发送start
            EventBus.getDefault().post(new MessageEvent(25, "", "", ""));
            // Checks the connection and capacity, then starts the clip check.
            setStartCharge();
        } else if (view.getId() == R.id.tv_battery_type) {
            // Each picker reports its selection back as an EventBus Message handled in
            // recStepAction (what 100, 102 or 104).
            SelectDialog selectDialog = new SelectDialog(mContext, R.array.battery_type);
            selectDialog.setShowType("BATTERY_TYPE");
            selectDialog.show();
        } else if (view.getId() == R.id.tv_battery_system) {
            SelectDialog selectDialog = new SelectDialog(mContext, R.array.battery_system);
            selectDialog.setShowType("BATTERY_SYSTEM");
            selectDialog.show();
        } else if (view.getId() == R.id.tv_battery_jis) {
            SelectDialog selectDialog = new SelectDialog(mContext, R.array.battery_jis);
            selectDialog.setShowType("BATTERY_JIS");
            selectDialog.show();
        } else if (view.getId() == R.id.rl_time_set) {
            // The time dialog edits mDiyChargeBean, and the result comes back through
            // recTimeChange(Message) with what 0.
            TimeChooseDialog mChooseDialog = new TimeChooseDialog(mContext, 0);
            mChooseDialog.setDiyChargeBean(mDiyChargeBean);
            mChooseDialog.setTitle(getString(R.string.charge_manage_set_time));
            mChooseDialog.setConfirmListener(getString(R.string.person_save));
            mChooseDialog.show();
            // The tip is shown only until the user confirms it once; confirming stores
            // HOME_PAGE_OPEN = 1 so it is skipped afterwards.
            if (PreUtil.getInstance(mContext).get("HOME_PAGE_OPEN", -1) == -1) {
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

        }
    }

    /**
     * 获取电池的系统和容量
     */
    private void setBatteryParameters() {
        // Stored values are indexes into the string arrays, and -1 means nothing has been chosen
        // yet.
        int batteryType = PreUtil.getInstance(mContext).get("BATTERY_TYPE", -1);
        int batterySystem = PreUtil.getInstance(mContext).get("BATTERY_SYSTEM", -1);
        if (batteryType != -1) {
            String[] strings = getResources().getStringArray(R.array.battery_type);
            mTvBatteryType.setText(strings[batteryType]);
        }
        if (batterySystem != -1) {
            String[] strings = getResources().getStringArray(R.array.battery_system);
            mTvBatterySystem.setText(strings[batterySystem]);
        }
        // Compares against the displayed text, so the JIS branch needs the array entry to read
        // exactly "JIS".
        if (mTvBatterySystem.getText().toString().equals("JIS")) {
            mEtSystemCapacity.setVisibility(View.GONE);
            tvBatteryJis.setVisibility(View.VISIBLE);
            int batteryJis = PreUtil.getInstance(mContext).get("BATTERY_JIS", -1);
            if (batteryJis != -1) {
                String[] strings = getResources().getStringArray(R.array.battery_jis);
                // The JIS index is stored one-based (see recStepAction, which saves arg1 + 1), so
                // a stored 1 shows entry 0.
                tvBatteryJis.setText(strings[batteryJis - 1]);
            }
        } else {
            mEtSystemCapacity.setVisibility(View.VISIBLE);
            tvBatteryJis.setVisibility(View.GONE);
            // For non-JIS standards the typed capacity is restored, parsed into capacity and its
            // allowed range applied.
            String string = PreUtil.getInstance(mContext).get("BATTERY_CAPACITY");
            if (!TextUtils.isEmpty(string)) {
                mEtSystemCapacity.setText(string);
                capacity = Integer.valueOf(string);
                setRatedRange(mTvBatterySystem.getText().toString());
            }
        }
    }


    /**
     * 只是选择这 电池系统和电池类型的数据初始化 到第二步骤
     *
     * @param realBtV
     */
    private void resultVolData(Float realBtV) {
        // Sends the stored type and standard indexes together with the capacity computed in
        // setStartCharge; the voltage argument is not used in the command.
        int btq = PreUtil.getInstance(mContext).get("BATTERY_TYPE", -1);
        int system = PreUtil.getInstance(mContext).get("BATTERY_SYSTEM", -1);
        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_BATTERY_PARAMS(btq, system, capacity));
    }

    /**
     * Closes both progress dialogs and shows a confirm dialog; with type 1 the first handler also
     * finishes the activity.
     */
    private void setDialogTips(int type, String content) {
        mLoadDialog.dismiss();
        preliminaryTestDialog.dismiss();
        ClassicDialog batteryTestDialog = new ClassicDialog(mContext);
        batteryTestDialog.setContentText(content);
        batteryTestDialog.setRightTxtOrLeft(getString(R.string.lms_app_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                batteryTestDialog.dismiss();
                if (type == 1) {
                    finish();
                }
            }
        });
        // For type 1 the right button is set again to restart the test: progress resets to 0 and
        // the battery parameters are resent.
        if (type == 1) {
            batteryTestDialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    batteryTestDialog.dismiss();
                    preliminaryTestDialog.setProgress(0);
                    preliminaryTestDialog.show();
                    int btq = PreUtil.getInstance(mContext).get("BATTERY_TYPE", -1);
                    int system = PreUtil.getInstance(mContext).get("BATTERY_SYSTEM", -1);
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_BATTERY_PARAMS(btq, system, capacity));
                }
            });
        }
        batteryTestDialog.show();
    }


    /**
     * Bounds set by setRatedRange; they stay at 0 until a non-JIS standard has been applied, and
     * JIS leaves them unchanged.
     */
    private int minimumRange = 0;//最小值
    private int maximumRange = 0;//最大值

    /**
     * 设置对电池容量的过滤
     * 输入的数字要在 minimumRange 和 maximumRange 之间
     *
     * @return
     */
    private boolean setCapacityValue() {
        // Returns true only for a value inside minimumRange to maximumRange inclusive, which is
        // then persisted as BATTERY_CAPACITY. Under GB, 25 is rejected with a toast and 150 is
        // stored.
        String capacity = mEtSystemCapacity.getText().toString();
        if (TextUtils.isEmpty(capacity)) {
            return false;
        } else if (Integer.valueOf(capacity) < minimumRange || Integer.valueOf(capacity) > maximumRange) {
            // Out of range: a toast appears and nothing is saved.
            TToast.shortToast(mContext, R.string.battery_test_input_tip);
            mEtSystemCapacity.setFocusable(true);
            return false;
        }
        //最后当中选择的size 一定是要匹配好
        PreUtil.getInstance(mContext).put("BATTERY_CAPACITY", mEtSystemCapacity.getText().toString());
        return true;
    }

    /**
     * Rebuilds the custom profile list when "REFRESH_DIY_LIST" arrives, either from onResume or as
     * an EventBus post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recRefresh(String message) {
        if (message.equals("REFRESH_DIY_LIST")) {
            // Leaves out the built-in "Default", AGM and constant-voltage profiles and any profile
            // with ChargeMode "1".
            list = DbHelper.getInstance().getDaoSession().queryBuilder(DiyChargeBean.class).
                    where(DiyChargeBeanDao.Properties.Name.notIn("Default", ChargeManagerActivity.agmName, ChargeManagerActivity.constantName))
                    .where(DiyChargeBeanDao.Properties.ChargeMode.notEq("1"))
                    .list();

            // A placeholder named "EMPTY" lets the adapter draw an empty state; setListUncheck
            // skips lists whose first item is this placeholder.
            if (ListUtils.isEmpty(list)) {
                DiyChargeBean item = new DiyChargeBean();
                item.setName("EMPTY");
                list.add(item);
            }
            // Listeners are detached because unchecking a button would otherwise run
            // setListUncheck and clear the isOpen flag being restored here.
            for (int i = 0; i < mRadioButtons.length; i++) {
                mRadioButtons[i].setOnCheckedChangeListener(null);//取消对自动选择的亮灯
            }
            if (!ListUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    // An open profile overrides the preset mode and timed charging; with no break,
                    // the last open profile in the list becomes diyChargeData.
                    if (list.get(i).getIsOpen()) {
                        mDiyChargeBean.setIsTimeAvalible(false);
                        mStTime.setChecked(mDiyChargeBean.getIsTimeAvalible());
                        for (RadioButton radioButton : mRadioButtons) {
                            radioButton.setChecked(false);
                        }
                        diyChargeData = list.get(i);
                        viewModelWithliveData.setStartCommand(diyChargeData);
                    }
                }
            }
            // Pushes the list to the adapter and view model, then re-checks the start state; the
            // view model may still be null on the first call.
            mChargeAdapter.setData(list);
            if (viewModelWithliveData != null) {
                viewModelWithliveData.setListDiyCharge(list);
                viewModelWithliveData.setStartChargingStateMonitoring();
            }
            // Reattaches the group listener now that programmatic changes are done.
            for (int i = 0; i < mRadioButtons.length; i++) {
                mRadioButtons[i].setOnCheckedChangeListener(onCheckedChangeListener);
            }
        }

    }

    /*
    监听eventBus业务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recStepAction(Message message) {
        // Picking a battery type clears the standard (stored as -1) and the capacity, because both
        // depend on the type.
        if (message.what == 100) {
            PreUtil.getInstance(mContext).put("BATTERY_TYPE", message.arg1);
            //电池类型改变后将电池系统清除
            PreUtil.getInstance(mContext).put("BATTERY_SYSTEM", -1);
            mTvBatteryType.setText(message.obj.toString());
            //电池系统设置为空
            mTvBatterySystem.setText("");

            mEtSystemCapacity.setText("");
        } else if (message.what == 102) {
            // Picking a standard clears the capacity and switches between the JIS picker and the
            // number field with its matching range.
            PreUtil.getInstance(mContext).put("BATTERY_SYSTEM", message.arg1);
            mTvBatterySystem.setText(message.obj.toString());
            mEtSystemCapacity.setText("");
            if (message.obj.toString().equals("JIS")) {
                mEtSystemCapacity.setVisibility(View.GONE);
                tvBatteryJis.setVisibility(View.VISIBLE);
            } else {
                setRatedRange(message.obj.toString());
                mEtSystemCapacity.setVisibility(View.VISIBLE);
                tvBatteryJis.setVisibility(View.GONE);
            }
            viewModelWithliveData.setStartChargingStateMonitoring();

        } else if (message.what == 3) {
            // what 3 carries a capacity value to store and show; the TextWatcher then validates
            // it.
            PreUtil.getInstance(mContext).put("BATTERY_CAPACITY", message.obj.toString());
            mEtSystemCapacity.setText(message.obj.toString());
        } else if (message.what == 104) {
            // Stored as arg1 + 1, so list position 0 is saved as 1 and read back with "- 1" in
            // setBatteryParameters and setStartCharge.
            PreUtil.getInstance(mContext).put("BATTERY_JIS", message.arg1 + 1);
            tvBatteryJis.setText(message.obj.toString());
            viewModelWithliveData.setStartChargingStateMonitoring();
        } else if (message.what == 10) {
            // what 10 only validates the typed capacity and saves it when it is in range.
            setCapacityValue();
        }
    }

    /**
     * 更据不同的电池系统顺便给定相对应的电池数值 限制最大和最小值
     *
     * @param btSystem
     */
    private void setRatedRange(String btSystem) {
        // Sets the allowed capacity bounds and the field hint, for example "100-1400" for DIN or
        // IEC. Any other string, including JIS, leaves the previous bounds.
        switch (btSystem) {
            case "CCA":
            case "SAE":
            case "MCA":
            case "BCI":
            case "EN":
            case "CA":
                minimumRange = 100;
                maximumRange = 2000;
                mEtSystemCapacity.setHint(minimumRange + "-" + maximumRange);
                break;
            case "DIN":
            case "IEC":
                minimumRange = 100;
                maximumRange = 1400;
                mEtSystemCapacity.setHint(minimumRange + "-" + maximumRange);
                break;
            case "GB":
                minimumRange = 30;
                maximumRange = 220;
                mEtSystemCapacity.setHint(minimumRange + "-" + maximumRange);
                break;
        }
    }

    /**
     * 设置充电模式按钮
     */
    private void setRadioButton() {
        // Default bean: no mode (-1), timed charging off, a one-hour duration starting at 00:00
        // and zero voltage and current limits.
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
        mStTime.setChecked(mDiyChargeBean.getIsTimeAvalible());
        // A mode is pre-checked only when the bean has one; it is checked before the listener is
        // attached, so no callback runs here.
        if (mDiyChargeBean.getChargeMode() > -1) {
            mRadioButtons[mDiyChargeBean.getChargeMode()].setChecked(true);
        }
        for (int i = 0; i < mRadioButtons.length; i++) {
            mRadioButtons[i].setOnCheckedChangeListener(onCheckedChangeListener);
            mRadioButtons[i].setText(radioChargingMode[i]);
        }
    }

    /**
     * 取消设置List的数据
     */
    private void setListUncheck() {
        // Turns off every custom profile so a preset mode or timed charging takes over, then
        // shares the list with the adapter and the view model.
        if (!ListUtils.isEmpty(list)) {
            if (!list.get(0).getName().equals("EMPTY")) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIsOpen(false);
                }
            }
            mChargeAdapter.setData(list);
            viewModelWithliveData.setListDiyCharge(list);
        }
    }

    /**
     * Toggling timed charging clears any custom profile and falls back to the first preset mode.
     */
    @OnCheckedChanged(R.id.switch_time)
    public void onChecked(CompoundButton view, boolean isChecked) {
        if (view.getId() == R.id.switch_time) {
            mDiyChargeBean.setIsTimeAvalible(isChecked);
            //取消设置List的数据
            setListUncheck();
            for (RadioButton radioButton : mRadioButtons) {
                radioButton.setChecked(false);
            }
            // Checking button 0 also runs the group listener, which clears the other buttons and
            // the list again.
            mRadioButtons[0].setChecked(true);
            viewModelWithliveData.setStartChargingStateMonitoring();
        }
    }

    /**
     * Shared listener that makes the six buttons exclusive and clears the custom profile
     * selection. Unchecking the others can re-enter this listener; the final setChecked(b)
     * restores the state of the button that fired.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton view, boolean b) {
            setListUncheck();
            for (RadioButton radioButton : mRadioButtons) {
                radioButton.setChecked(false);
            }
            if (view.getId() == view.getId()) {
                view.setChecked(b);
                viewModelWithliveData.setStartChargingStateMonitoring();
            }
        }
    };

    /**
     * 监听回传的时间段
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recTimeChange(Message message) {
        // Only what 0 is handled: the time dialog returns an updated bean, which replaces
        // mDiyChargeBean.
        switch (message.what) {
            case 0:
                mDiyChargeBean = (DiyChargeBean) message.obj;
                //设置时间显示界面
                setDurationView();
                break;
        }
    }

    /*
       监听返回的状态
        */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recTimeChange(MessageEvent event) {
        // Type 2 selects the custom profile at the list index given in str1; type 1 re-checks the
        // state and may jump to the charge screen.
        if (event.getType() == 2) {
            // Turning the switch off may run onChecked and select button 0, so the loop below runs
            // afterwards to clear it.
            mDiyChargeBean.setIsTimeAvalible(false);
            mStTime.setChecked(mDiyChargeBean.getIsTimeAvalible());
            for (RadioButton radioButton : mRadioButtons) {
                radioButton.setChecked(false);
            }
            //选中的 diyChargeBean
            if (!ListUtils.isEmpty(list)) {
                // Marked open after the buttons are cleared, because clearing them runs
                // setListUncheck, which would undo this flag.
                list.get(Integer.valueOf(event.getStr1())).setIsOpen(true);
                diyChargeData = list.get(Integer.valueOf(event.getStr1()));
                viewModelWithliveData.setStartCommand(diyChargeData);
            }
            viewModelWithliveData.setListDiyCharge(list);
            viewModelWithliveData.setStartChargingStateMonitoring();
        } else if (event.getType() == 1) {
            viewModelWithliveData.setStartChargingStateMonitoring();
            //充电
            start();
        }
    }

    /**
     * A profile delivered directly starts charging at once: the radio buttons are cleared, the
     * profile becomes the start command, and setStartCharge runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void diyInstruction(DiyChargeBean diyChargeData) {
        for (RadioButton radioButton : mRadioButtons) {
            radioButton.setChecked(false);
        }
        viewModelWithliveData.setRadioButtons(mRadioButtons);
        // Sets the shared flag that lets BluetoothManager accept incoming data.
        BluetoothManager.isReceiveBleData = true;
        this.diyChargeData = diyChargeData;
        viewModelWithliveData.setStartCommand(diyChargeData);
        setStartCharge();
    }

    /**
     * Shows the start time and duration when both duration fields are set, and otherwise only the
     * "set time" label.
     */
    private void setDurationView() {
        if (mDiyChargeBean.getDayDuration() != null && mDiyChargeBean.getHourDuration() != null) {
            mStTime.setVisibility(View.VISIBLE);
            mTvDelayTime.setVisibility(View.VISIBLE);
            mTvDuration.setVisibility(View.VISIBLE);
            mTvTimeSet.setVisibility(View.GONE);

            // Start time is shown as HH:MM, with each part passed through StringUtil.makeUp.
            mTvDelayTime.setText(StringUtil.makeUp(mDiyChargeBean.getStartHour()) + ":" + StringUtil.makeUp(mDiyChargeBean.getStartMinute()));
            mTvDuration.setText(getString(R.string.charge_manage_continue_time) + " ：" + DurationUtil.formatDateTime(mDiyChargeBean));
            DurationUtil.addDateMinut(mDiyChargeBean.getStartTime(), mDiyChargeBean.getDayDuration() * 24 + mDiyChargeBean.getHourDuration());
            mStTime.setChecked(mDiyChargeBean.getIsTimeAvalible());
            viewModelWithliveData.setStartChargingStateMonitoring();
        } else {
            mTvTimeSet.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 关闭检测弹窗
     */
    @Override
    protected void onDestroy() {
        // Cancels the retry timer and closes the progress dialog so no callback touches the closed
        // screen.
        super.onDestroy();
        if (batteryClipStatus != null) {
            batteryClipStatus.cancel();
            batteryClipStatus = null;
        }
        if (preliminaryTestDialog != null && preliminaryTestDialog.isShowing()) {
            preliminaryTestDialog.dismiss();
        }
        preliminaryTestDialog = null;
    }

    /**
     * Connection changes affect dialogs only while this screen is on top, but start() runs for
     * every state.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recConnState(ConnectionState state) {
        // Matched by class name in the top activity's name.
        if (getTopActivity(mContext).contains("IntelligentChargingActivity")) {
            if (state.name().equals("TIMEOUT")) {//蓝牙超时
                preliminaryTestDialog.dismiss();
                mLoadDialog.dismiss();
                errorDialog(getString(R.string.ble_bt_error14));
            } else if (state.name().equals("DISCONNECTED")) {//蓝牙断开了
                if (mLoadDialog.isShowing()) mLoadDialog.dismiss();
                preliminaryTestDialog.dismiss();
                viewModelWithliveData.setStartChargingStateMonitoring();
            } else if (state.name().equals("MTU_SUCCESS")) {//蓝牙链接成功了
                preliminaryTestDialog.dismiss();
                viewModelWithliveData.setStartChargingStateMonitoring();
            }
        }
        // Opens the charge screen when the charger reports state "02", even when the state is not
        // one of the three above.
        start();

    }

    /**
     * Requires a live connection, then derives capacity from the current standard: JIS uses the
     * value table at the stored index, GB converts the typed value through getBGValue, and the
     * others use the typed value as is. It stores the mode in the view model, then sends the clip
     * command with a timed retry.
     */
    private void setStartCharge() {
        if (!BluetoothManager.getInstance().isConnected()) {
            errorDialog(getString(R.string.bluetooth_connect_tip));
            return;
        }
        EventBus.getDefault().post(new MessageEvent(25, "", "", ""));
        if (mTvBatterySystem.getText().toString().equals("JIS")) {
            if (StringUtils.isEmpty(tvBatteryJis.getText().toString())) {
                return;
            }
            int batteryJis = PreUtil.getInstance(mContext).get("BATTERY_JIS", -1);
            if (batteryJis != -1) {
                // battery_jis_value is indexed like battery_jis, so a stored JIS index of 3 reads
                // entry 2 of the value table.
                capacity = Integer.valueOf(getResources().getStringArray(R.array.battery_jis_value)[batteryJis - 1]);
                battery_ratings = capacity + "";
            }
        } else if (mTvBatterySystem.getText().toString().equals("GB")) {
            if (StringUtils.isEmpty(mEtSystemCapacity.getText().toString())) {
                return;
            }
            // Both the GB and the default branch stop here when the typed capacity is empty or out
            // of range.
            boolean capacityValue = setCapacityValue();
            if (!capacityValue) return;
            // The GB figure typed by the user is converted by the view model; both capacity and
            // the reported rating use the converted number.
            capacity = viewModelWithliveData.getBGValue(Integer.valueOf(mEtSystemCapacity.getText().toString()));
            battery_ratings = capacity + "";
            PreUtil.getInstance(mContext).put("BATTERY_CAPACITY", mEtSystemCapacity.getText().toString());
        } else {
            boolean capacityValue = setCapacityValue();
            if (!capacityValue) return;
            capacity = Integer.valueOf(mEtSystemCapacity.getText().toString());
            battery_ratings = "";
            PreUtil.getInstance(mContext).put("BATTERY_CAPACITY", mEtSystemCapacity.getText().toString());
        }

        // Passes both the custom profile and the preset/time bean; which one applies is decided in
        // the view model.
        viewModelWithliveData.setMode(diyChargeData, mDiyChargeBean);

        Constants.ISCLIPRESULTS = true;
        preliminaryTestDialog.show();
        try {
            // Blocks the calling thread for 500 ms after showing the dialog, then starts the retry
            // timer and sends the first clip command.
            Thread.sleep(500);
            batteryClipStatusCountDownTime();
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.CLIP());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Clip-check retry timer; it is created once and reused, and set to null when cancelled.
     */
    CountDownTimer batteryClipStatus = null;

    private void batteryClipStatusCountDownTime() {
        if (batteryClipStatus == null) {
            // Runs for 3 seconds with 1-second ticks that only log the time left; the clip command
            // is resent once when it ends.
            batteryClipStatus = new CountDownTimer(3000L, 1000) {//作为夹子的监听
                @Override
                public void onTick(long millisUntilFinished) {
                    XLog.Log.d("bcf", millisUntilFinished + "");
                }

                @Override
                public void onFinish() {
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.CLIP());
                }

            };
        }
        // Calling start() on an existing timer restarts the 3-second wait.
        batteryClipStatus.start();
    }

    /**
     * After a reconnect, start() checks whether the charger is already charging.
     */
    @Override
    protected void deviceConnect() {
        super.deviceConnect();
        if (BluetoothManager.getInstance().isConnected())
            start();
    }
    /**
     * Makes the jump to the charge screen happen at most once per instance.
     */
    boolean isFirst = true;
    /**
     * When Constants.stateCharge is "02", opens DiyChargeInfoActivity with type 3 and closes this
     * screen, but only if this screen is on top.
     */
    private void start() {
        if (Constants.stateCharge.equals("02")) {
            if (isFirst) {
                if (getTopActivity(IntelligentChargingActivity.this).contains("IntelligentChargingActivity")) {
                    Intent intent = new Intent(IntelligentChargingActivity.this, DiyChargeInfoActivity.class);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                    finish();
                }
            }
            // Cleared even when the screen was not on top, so a later "02" state will not trigger
            // the jump again.
            isFirst = false;
        }
    }
}
