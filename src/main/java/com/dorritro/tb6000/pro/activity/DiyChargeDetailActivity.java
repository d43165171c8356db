/*
 * Provides the screen that creates or edits one custom charging profile (a DiyChargeBean) and its
 * linked expert-settings row (a DiyChargeExpertBean). init reads any existing profile from the
 * intent, then initView builds the mode radio set, fills defaults or loads the stored expert row,
 * and sets slider ranges for the chosen mode. The time dialog, the expert screens and the
 * Bluetooth layer send results back through EventBus subscribers, which replace or patch the
 * shared mDiyChargeBean and mExpertBean fields. save writes the profile first and then the expert
 * row, linked by the profile's row id. setExit compares the screen with its starting values before
 * closing.
 */
package com.dorritro.tb6000.pro.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.elvishew.xlog.XLog;
import com.dorritro.ble.BluetoothManager;
import com.dorritro.framework.ByteUtil;
import com.dorritro.framework.HexUtil;
import com.dorritro.framework.TimeUtil;
import com.dorritro.lms.sdk.weiget.TToast;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.bean.DiyChargeExpertBean;
import com.dorritro.tb6000.pro.dialog.TimeChooseDialog;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.dorritro.tb6000.pro.tb6000prodb.DiyChargeExpertBeanDao;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.utils.DurationUtil;
import com.dorritro.tb6000.pro.utils.ErrorUtil;
import com.dorritro.tb6000.pro.utils.StringUtil;
import com.dorritro.tb6000.pro.widget.SeekBarAndText;
import com.dorritro.tb6000.pro.widget.SeekBarAndText1;
import com.dorritro.tb6000.pro.widget.SeekGreyBarAndText;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiyChargeDetailActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.sb_diy_max)
    SeekBarAndText1 mSbMax;
    @BindView(R.id.sb_diy_min)
    SeekBarAndText1 mSbMin;
    @BindView(R.id.sb_diy_time)
    SeekBarAndText mSbTime;

    /**
     * Labels for the visible radio buttons, index-aligned with mRadioButtons; initView fills both
     * with the same length (four or three).
     */
    String[] radioChargingMode = null;
    @BindView(R.id.rb_charge1)
    RadioButton rb_charge1;
    @BindView(R.id.rb_charge2)
    RadioButton rb_charge2;
    @BindView(R.id.rb_charge3)
    RadioButton rb_charge3;
    @BindView(R.id.rb_charge4)
    RadioButton rb_charge4;

    @BindView(R.id.sb_a)
    SeekBarAndText1 sb_a;
    @BindView(R.id.sb_diy_v)
    SeekBarAndText mSbV;
    @BindView(R.id.sb_diy_a)
    SeekBarAndText mSbA;
    @BindView(R.id.sb_diy_a1)
    SeekGreyBarAndText mSbA1;
    @BindView(R.id.sb_diy_v1)
    SeekGreyBarAndText mSbV1;
    @BindView(R.id.switch_open_time)
    Switch mStTime;
    //时间设置
    @BindView(R.id.tv_time_set)
    TextView mTvTimeSet;
    //开启延时
    @BindView(R.id.tv_delay_time)
    TextView mTvDelayTime;
    //持续时间
    @BindView(R.id.tv_duration)
    TextView mTvDuration;

    //启用专家模式
    @BindView(R.id.tv_expert)
    TextView mTvExpert;

    //父DiyChargeDetailActivity  和子DiyChargeExpertActivity的状态变化都会传递过来进行刷新
    private DiyChargeBean mDiyChargeBean;
    private DiyChargeExpertBean mExpertBean;
    /**
     * True only when a stored profile was passed in; it decides whether the switch and expert
     * callbacks write to the database straight away or wait for save.
     */
    private boolean isEdit = false;
    private int type;//type==1 时显示四种模式（含锂电池），否则显示三种
    /**
     * Only the visible mode buttons, in display order; getChargeType turns a position here into a
     * stored mode number.
     */
    RadioButton[] mRadioButtons;
    //上次数据备份
    private DiyChargeExpertBean mExpertBean1;
    /**
     * Holds the same object as mExpertBean at open time, not a copy, so in-place changes to that
     * object also show here.
     */
    @BindView(R.id.lt_expert_mode)
    LinearLayout ltExpertMode;
    @BindView(R.id.rl_max)
    RelativeLayout rlMax;
    @BindView(R.id.rl_min)
    RelativeLayout rlMin;
    @BindView(R.id.rl_time)
    RelativeLayout rlTime;
    @BindView(R.id.rl_a)
    RelativeLayout rlA;
    /**
     * Stays null until the pulse time slider reports text; save then falls back to the slider's
     * own progress.
     */
    private Integer theCurrentTime;
    /**
     * Static, so it is shared by every instance of this screen and keeps its value between them;
     * recExpertChange acts only while it is true.
     */
    public static boolean isUpdateMexperBean;

    /**
     * Runs before initView, which depends on mDiyChargeBean having been read here; a null extra
     * means a new profile.
     */
    @Override
    protected void init() {
        setContentView(R.layout.activity_diy_detail);
        mDiyChargeBean = (DiyChargeBean) getIntent()
                .getSerializableExtra("BEAN");
    }

    @Override
    protected void initTitle() {
        super.initTitle();

        mTitleHolder.setTitle(R.string.charge_manage_diy);
        mTitleHolder.back(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setExit();
            }
        });
        mTitleHolder.right(R.string.lms_app_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // A type of 1 shows all four modes, including lithium; any other value hides rb_charge2
        // and keeps three buttons.
        type = getIntent().getExtras().getInt("type");
        if(type==1){
            mRadioButtons = new RadioButton[4];
            mRadioButtons[0] = rb_charge1;
            mRadioButtons[1] = rb_charge2;
            mRadioButtons[2] = rb_charge3;
            mRadioButtons[3] = rb_charge4;
            radioChargingMode = new String[]{getString(R.string.charging_mode_lead_acid), getString(R.string.charging_mode_lithium_battery), getString(R.string.charging_mode_constant_voltage), getString(R.string.charging_mode_pulse)};
        }else {
            rb_charge2.setVisibility(View.GONE);
            mRadioButtons = new RadioButton[3];
            mRadioButtons[0] = rb_charge1;
            mRadioButtons[1] = rb_charge3;
            mRadioButtons[2] = rb_charge4;
            radioChargingMode = new String[]{getString(R.string.charging_mode_lead_acid), getString(R.string.charging_mode_constant_voltage), getString(R.string.charging_mode_pulse)};
        }
        if (mDiyChargeBean == null) {//新建
            mDiyChargeBean = new DiyChargeBean();
            mDiyChargeBean.setName(TimeUtil.getTime());
            mDiyChargeBean.setChargeMode(0);
            mDiyChargeBean.setStartHour(0);
            mDiyChargeBean.setStartMinute(0);
            mDiyChargeBean.setDayDuration(0);
            mDiyChargeBean.setHourDuration(1);
            mDiyChargeBean.setExpertMode(false);
            mDiyChargeBean.setIsAvalible(false);//不开启
            mDiyChargeBean.setIsTimeAvalible(false);
            mDiyChargeBean.setMaxCurrent(16.0f);
            mDiyChargeBean.setMaxVoltage(6.0f);
            mDiyChargeBean.setMaxSupVoltage(12.0f);
            // A button is checked before initExpert so that getChargeType returns lead acid (0)
            // and not -1 when the defaults are built; initExpert must also run before
            // setProgressChargeMode, which writes into mExpertBean.
            mRadioButtons[0].setChecked(true);
            initExpert();
            mTvTimeSet.setVisibility(View.VISIBLE);
            setProgressChargeMode();
        } else {//编辑
            isEdit = true;
            // Looks up the expert row whose DiyId equals this profile's dbid; unique() expects at
            // most one such row.
            mExpertBean = DbHelper.getInstance().getDaoSession().queryBuilder
                    (DiyChargeExpertBean.class).where(DiyChargeExpertBeanDao.Properties.DiyId.eq(mDiyChargeBean.getDbid())).unique();

            // No radio button is checked yet at this point, so getChargeType returns -1 and
            // initExpert fills in the non-lithium values.
            if (mExpertBean == null) {
                initExpert();
            }
            if (mDiyChargeBean.getChargeMode() != null) {
                if (type == 1) {
                    // With four buttons the stored mode equals the button index. In the
                    // three-button branch below, mode 2 maps to index 1 and mode 3 to index 2, and
                    // any other mode, lithium included, falls back to lead acid.
                    mRadioButtons[mDiyChargeBean.getChargeMode()].setChecked(true);
                } else {
                    if (mDiyChargeBean.getChargeMode() == 2) {
                        mRadioButtons[1].setChecked(true);
                    } else if (mDiyChargeBean.getChargeMode() == 3) {
                        mRadioButtons[2].setChecked(true);
                    } else {
                        mRadioButtons[0].setChecked(true);
                    }
                }
            } else {
                mRadioButtons[0].setChecked(true);
            }

            // Kept as the reference point that setExit compares against when an edited profile is
            // closed.
            mExpertBean1 = mExpertBean;
            mEtName.setText(mDiyChargeBean.getName());
            mSbA.setProgress(Math.round(mDiyChargeBean.getMaxCurrent()));
            mSbV.setProgress(Math.round(mDiyChargeBean.getMaxVoltage()));
            mSbV.setMax(1000);
            mSbV.setSeekBarMin(6f);
            mSbA.setMax(500);
            mSbA.setProgress(Math.round(mDiyChargeBean.getMaxCurrent()));
            mSbA.setSeekBarMin(1f);
            if (mDiyChargeBean.getMaxSupVoltage() == null) {
                mDiyChargeBean.setMaxSupVoltage(12.0f);
            }
            sb_a.setProgress(Math.round(mDiyChargeBean.getMaxSupVoltage()));
            mStTime.setOnCheckedChangeListener(null);
            mStTime.setChecked(mDiyChargeBean.getIsTimeAvalible());
            mStTime.setVisibility(View.VISIBLE);
            mTvDelayTime.setVisibility(View.VISIBLE);
            mTvDuration.setVisibility(View.VISIBLE);
            mTvTimeSet.setVisibility(View.GONE);

            // setDurationView shows the start time and duration views only when a timer is stored;
            // otherwise only the "set time" entry stays visible.
            if (mDiyChargeBean.getIsTimeAvalible()) {
                setDurationView(mDiyChargeBean.getIsTimeAvalible());
            } else {//关闭
                mTvTimeSet.setVisibility(View.VISIBLE);
                mStTime.setVisibility(View.GONE);
                mTvDelayTime.setVisibility(View.GONE);
                mTvDuration.setVisibility(View.GONE);
            }
            judgeExpertModeOn();
            // These slider settings repeat the per-mode layout of setProgressChargeMode, but take
            // their positions from stored values and not from defaults.
            int currentChargeType = getChargeType();
            if (currentChargeType == 2) {//恒压
                mSbV.setVisibility(View.GONE);
                sb_a.setVisibility(View.VISIBLE);
                ltExpertMode.setVisibility(View.GONE);
                mSbA.setVisibility(View.GONE);
                mSbA1.setVisibility(View.VISIBLE);
                sb_a.setMax(18);
                sb_a.setProgress(Math.round(mDiyChargeBean.getMaxSupVoltage()));
                sb_a.setSeekBarMin(6f);
            } else if (currentChargeType == 3) {//脉冲
                //设置显示脉冲下阈值
                mSbMin.setVisibility(View.VISIBLE);
                rlMin.setVisibility(View.VISIBLE);
                mSbMax.setVisibility(View.VISIBLE);
                rlMax.setVisibility(View.VISIBLE);
                mSbV.setVisibility(View.VISIBLE);
                mSbTime.setVisibility(View.VISIBLE);
                rlTime.setVisibility(View.VISIBLE);
                rlA.setVisibility(View.GONE);
                mSbA.setVisibility(View.GONE);
                mSbA1.setVisibility(View.GONE);
                mSbV1.setVisibility(View.GONE);
                ltExpertMode.setVisibility(View.GONE);
                mSbMax.setMax(11);
                // The stored pulse thresholds are used as slider positions as they are, on a scale
                // of 0 to 11.
                mSbMax.setProgress(Math.round(mExpertBean1.getUpperLimitPulse()));
                mSbMax.setSeekBarMin(0.5f);
                mSbMin.setMax(11);
                mSbMin.setProgress(Math.round(mExpertBean1.getPulseThreshold()));
                mSbMin.setSeekBarMin(0.5f);
                mSbV.setProgress(Math.round(mDiyChargeBean.getMaxVoltage()));
                mSbV.setSeekBarMin(6f);
                mSbV.setMax(900);
                mSbTime.setMax(23 * 100);
                // The time slider works in hundredths, so a stored pulse time of 9 becomes
                // position 900 on a 2300 maximum.
                mSbTime.setProgress(Math.round(mExpertBean1.getTheCurrentTime()) * 100);
                mSbTime.setSeekBarMin(1);
                mSbTime.setWithDecimal(true);
                mSbTime.setInfinity(true);
                mSbTime.setOnSeekBarTextChangeListener(new SeekBarAndText.OnSeekBarTextChangeListener() {
                    @Override
                    public void onProgressText(String str) {
                        // The shown number is stored one lower: text "3" gives 2, and save later
                        // adds 1 back when it sets the hour duration.
                        theCurrentTime = Integer.valueOf(str) - 1;
                    }
                });
            }
        }
        // The listeners are attached only after the first button has been checked above, so that
        // check does not reset expert mode or rebuild the expert bean.
        for (int i = 0; i < mRadioButtons.length; i++) {
            final RadioButton radioButton = mRadioButtons[i];
            radioButton.setText(radioChargingMode[i]);
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The buttons are not in a RadioGroup, so this loop clears them all and the
                    // tapped button is then checked again, which keeps a single choice.
                    for (RadioButton button : mRadioButtons) {
                        button.setChecked(false);
                    }
                    if (radioButton.getId() == buttonView.getId())
                        radioButton.setChecked(isChecked);
                    mDiyChargeBean.setExpertMode(false);
                    // The constant voltage and pulse buttons hide the expert-mode row. Every mode
                    // change also switches expert mode off and swaps in a fresh default expert
                    // bean, so earlier expert edits are dropped.
                    if (buttonView.getId() == R.id.rb_charge3 ||
                            buttonView.getId() == R.id.rb_charge4) {
                        ltExpertMode.setVisibility(View.GONE);
                    } else
                        ltExpertMode.setVisibility(View.VISIBLE);
                    judgeExpertModeOn();
                    setProgressChargeMode();
                    initExpert();
                }
            });
        }
        // Attached here, after the stored state has been applied, so that only later toggles by
        // the user are saved.
        mStTime.setOnCheckedChangeListener(this::onChecked);
    }

    /**
     * Resets slider ranges, default positions and visibility for the mode that is checked now.
     * Mode 2 shows the sb_a voltage slider (6 to 18, default 15), mode 3 shows the pulse
     * thresholds and time, and modes 0 and 1 show current and voltage. Any other value, including
     * -1, also takes the last branch.
     */
    private void setProgressChargeMode() {
        int currentChargeType = getChargeType();
        if (currentChargeType == 2) {//恒压
            mSbV.setMax(750);
            mSbV.setProgress(650);
            mSbV.setSeekBarMin(6f);
            sb_a.setMax(18);
            sb_a.setProgress(15);
            sb_a.setSeekBarMin(6f);
            mSbV.setVisibility(View.GONE);
            sb_a.setVisibility(View.VISIBLE);
            mSbA.setVisibility(View.GONE);
            mSbA1.setVisibility(View.VISIBLE);
            rlA.setVisibility(View.VISIBLE);
            mSbMin.setVisibility(View.GONE);
            rlMin.setVisibility(View.GONE);
            mSbMax.setVisibility(View.GONE);
            rlMax.setVisibility(View.GONE);
            mSbTime.setVisibility(View.GONE);
            rlTime.setVisibility(View.GONE);
        } else if (currentChargeType == 3) {//脉冲
            mSbMin.setVisibility(View.VISIBLE);
            rlMin.setVisibility(View.VISIBLE);
            mSbMax.setVisibility(View.VISIBLE);
            rlMax.setVisibility(View.VISIBLE);
            mSbTime.setVisibility(View.VISIBLE);
            rlTime.setVisibility(View.VISIBLE);
            rlA.setVisibility(View.GONE);
            mSbA.setVisibility(View.GONE);
            mSbA1.setVisibility(View.GONE);
            ltExpertMode.setVisibility(View.GONE);
            mSbMax.setMax(11);
            mSbMax.setProgress(5);
            mSbMax.setSeekBarMin(0.5f);
            mSbMin.setMax(11);
            mSbMin.setProgress(2);
            mSbMin.setSeekBarMin(0.5f);
            mSbV.setMax(900);
            mSbV.setProgress(750);
            mSbV.setSeekBarMin(6f);
            mSbTime.setMax(23 * 100);//decimals
            mSbTime.setProgress(200);
            mSbTime.setSeekBarMin(1);
            mSbTime.setWithDecimal(true);
            mSbTime.setInfinity(true);
            mSbTime.setOnSeekBarTextChangeListener(new SeekBarAndText.OnSeekBarTextChangeListener() {
                @Override
                public void onProgressText(String str) {
                    theCurrentTime = Integer.valueOf(str) - 1;
                }
            });
        } else {
            // mSbV1 is visible only while expert mode is on, and then the editable voltage slider
            // stays hidden.
            if (mSbV1.getVisibility() == View.VISIBLE) {
                mSbV.setVisibility(View.GONE);
            } else {
                mSbV.setVisibility(View.VISIBLE);
                mSbA1.setVisibility(View.GONE);
            }
            mSbMin.setVisibility(View.GONE);
            rlMin.setVisibility(View.GONE);
            mSbMax.setVisibility(View.GONE);
            rlMax.setVisibility(View.GONE);
            mSbTime.setVisibility(View.GONE);
            rlTime.setVisibility(View.GONE);
            rlA.setVisibility(View.VISIBLE);
            sb_a.setVisibility(View.GONE);
            mSbA.setMax(500);
            mSbA.setProgress(500);
            mSbA.setSeekBarMin(1f);
            // Lithium defaults to a voltage slider position of 860 paired with an S2 maximum of
            // 8.6, and the other modes to 820 and 8.2; mExpertBean must not be null here.
            if (currentChargeType == 1) {
                mExpertBean.setS2MaxVoltage(8.6f);
                mSbV.setProgress(860);
                mExpertBean.setS3Voltage(5.1f);
                mExpertBean.setS5currentVoltage(7.9f);
            } else {
                mExpertBean.setS2MaxVoltage(8.2f);
                mSbV.setProgress(820);
            }
            mSbV.setMax(1000);
            mSbV.setSeekBarMin(6f);
        }

    }

    /**
     * Replaces mExpertBean with a new default bean and also returns it, so a caller that only
     * wants the defaults has to restore the field (see setExit).
     */
    private DiyChargeExpertBean initExpert() {
        mExpertBean = new DiyChargeExpertBean();
        mExpertBean.setStep2Avalible(true);//默认开启
        mExpertBean.setStep5Avalible(true);
        mExpertBean.setStep7Avalible(true);
        mExpertBean.setStep8Avalible(true);
        mExpertBean.setExpertMode(false);//不启用专家模式

        mExpertBean.setStep2MaxCurrent(14.5f);
        mExpertBean.setStep2MaxVoltage(32.0f);
        mExpertBean.setStep2Time(10.0f);
        mExpertBean.setStep5MaxCurrent(14.5f);
        mExpertBean.setStep5MaxVoltage(32.0f);
        mExpertBean.setStep5Time(10.0f);
        mExpertBean.setStep7MaxCurrent(14.5f);
        mExpertBean.setStep7MaxVoltage(32.0f);
        mExpertBean.setStep7Time(10.0f);
        mExpertBean.setStep8MaxCurrent(14.5f);
        mExpertBean.setStep8MaxVoltage(32.0f);
        mExpertBean.setStep8Loop(3);
        mExpertBean.setMaxCurrent(16.0f);
        mExpertBean.setMaxVoltage(6.0f);
        // 脉冲模式
        mExpertBean.setMaximumVoltage(8.0f);//脉冲上限阈值
        mExpertBean.setCurrentVoltage(6.2f);//脉冲上阈值
        mExpertBean.setMaximumTime(23.0f);//最大时间
        mExpertBean.setTheCurrentTime(9.0f);//脉冲时间
        mExpertBean.setUpperLimitPulse(4f);//脉冲上限阈值
        mExpertBean.setPulseThreshold(2f);//脉冲下限阈值
        mExpertBean.setS2MaxCurrent(5f);//S2最大阈值
        mExpertBean.setS3Voltage(6.3f);//S3维持电压
        mExpertBean.setS5currentVoltage(7.5f);//S5维持电压
        // Depends on which radio button is checked at call time: only lithium (1) gets the
        // different S2, S3 and S5 voltages.
        if (getChargeType() == 1) {
            mExpertBean.setS2MaxVoltage(8.6f);//最大电压阈值8.6f
            mExpertBean.setS3Voltage(5.1f);//S3维持电压
            mExpertBean.setS5currentVoltage(7.9f);//S5维持电压
        } else {
            mExpertBean.setS2MaxVoltage(8.2f);//最大电压阈值
        }
        mExpertBean.setS5maximumVoltage(10.0f);//s5最大电压阈值
        mExpertBean.setS5minimumVoltage(6.0f);//s5最小电压阈值
        mExpertBean.setS5maximumTime(47.0f);//s5最大时间
        mExpertBean.setS5theCurrentTime(19.0f);//S5脉冲时间
        mExpertBean.setS6currentVoltage(8.2f);//确认维持电压
        mExpertBean.setS9currentVoltage(6.8f);//确认维持电压
        return mExpertBean;
    }

    /**
     * Message.what selects the action. 1 replaces the profile and shows the timer views, 2
     * replaces it and refreshes the expert label, and 13 copies only the expert flag. obj is cast
     * to DiyChargeBean in every case, so any other payload type throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recChargeChange(Message event) {
        XLog.Log.d("收到的广播", "" + event.what);
        DiyChargeBean bean = (DiyChargeBean) event.obj;
        if (event.what == 1) {
            mDiyChargeBean = bean;
            setDurationView(true);
        } else if (event.what == 2) {
            mDiyChargeBean = bean;
            judgeExpertModeOn();
        } else if (event.what == 13) {
            mDiyChargeBean.setExpertMode(bean.getExpertMode());
            judgeExpertModeOn();
        }
    }

    /**
     * With expert mode on, the grey sliders are shown in place of the editable ones, and their
     * touch listeners consume every event so they cannot be dragged.
     */
    private void judgeExpertModeOn() {
        mTvExpert.setText(mDiyChargeBean.getExpertMode() ? R.string.charge_manage_diy_open : R.string.charge_manage_diy_not_open);
        if (mDiyChargeBean.getExpertMode()) {

            mSbA1.setVisibility(View.VISIBLE);
            mSbV1.setVisibility(View.VISIBLE);
            mSbA.setVisibility(View.GONE);
            mSbV.setVisibility(View.GONE);

            mSbA1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;//return true 禁止拖动
                }
            });
            mSbA1.setClickable(true);
            //不可点击
            mSbV1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;//return true 禁止拖动
                }
            });
            mSbV1.setClickable(true);
            mSbA.setVisibility(View.GONE);
        } else {
            mSbA1.setVisibility(View.GONE);
            mSbV1.setVisibility(View.GONE);
            mSbA.setVisibility(View.VISIBLE);
            mSbV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Start time is shown as two makeUp-formatted parts joined with ":", and the duration text
     * comes from DurationUtil using the whole bean.
     */
    private void setDurationView(boolean isChecked) {
        mStTime.setVisibility(View.VISIBLE);
        mTvDelayTime.setVisibility(View.VISIBLE);
        mTvDuration.setVisibility(View.VISIBLE);
        mTvTimeSet.setVisibility(View.GONE);

        mTvDelayTime.setText(StringUtil.makeUp(mDiyChargeBean.getStartHour()) + ":"
                + StringUtil.makeUp(mDiyChargeBean.getStartMinute()));

        mTvDuration.setText(getString(R.string.charge_manage_continue_time)
                + " ：" + DurationUtil.formatDateTime(mDiyChargeBean));
        judgeExpertModeOn();
        // While the listener is attached, this call fires onChecked and, in edit mode, saves the
        // flag.
        mStTime.setChecked(isChecked);
        mTvExpert.setTextColor(mDiyChargeBean.getExpertMode() ? getResources().getColor(R.color.main_blue) : getResources().getColor(R.color.lms_color_999));
    }

    //接收专家模式传递过来的数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recExpertChange(DiyChargeExpertBean expertBean) {
        // When editing, the received expert bean is written straight away; for a new profile it is
        // only kept until save links it to a profile id.
        if (isUpdateMexperBean) {
            mExpertBean = expertBean;
            if (isEdit) {
                DbHelper.getInstance().getDaoSession().getDiyChargeExpertBeanDao().
                        insertOrReplace(mExpertBean);
            }
        }
    }


    @OnCheckedChanged(R.id.switch_open_time)
    public void onChecked(CompoundButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.switch_open_time:
                mDiyChargeBean.setIsTimeAvalible(isChecked);
                // A new profile has no row yet, so the flag stays in memory until save.
                if (isEdit) {
                    DbHelper.getInstance().getDaoSession().getDiyChargeBeanDao()
                            .insertOrReplace(mDiyChargeBean);
                }
                break;

        }
    }

    @OnClick({R.id.tv_expert, R.id.rl_time_set, R.id.img_mode_tips})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_time_set:

                TimeChooseDialog dialog = new TimeChooseDialog(mContext, 1);
                int currentChargeType = getChargeType();
                // The current mode is written into the bean before it is handed to the dialog, so
                // the dialog sees the selection shown on screen.
                mDiyChargeBean.setChargeMode(currentChargeType);
                dialog.setDiyChargeBean(mDiyChargeBean);
                dialog.setTitle(getString(R.string.charge_manage_set_time));
                dialog.setConfirmListener(getString(R.string.person_save));
                dialog.show();
                break;
            case R.id.tv_expert://专家模式
                // Incoming expert beans are ignored from here on until something sets the static
                // flag true again.
                isUpdateMexperBean = false;
                Intent intent;
                int currentType = getChargeType();//0铅酸 1锂电池
                mDiyChargeBean.setChargeMode(currentType);
                // Only lead acid (0) opens the lead-acid expert screen; every other mode opens the
                // lithium one and sets the shared Constants flag.
                if (currentType == 0) {
                    Constants.isLithiumBattery = false;
                    intent = new Intent(mContext, DiyChargeExpertActivity.class);
                } else {
                    Constants.isLithiumBattery = true;
                    intent = new Intent(mContext, DiyLithiumBatteryExpertActivity.class);
                }
                // The same expert bean is passed under both "BEAN_ORIGINAL" and "EXPERT_BEAN".
                intent.putExtra("BEAN", mDiyChargeBean);
                intent.putExtra("BEAN_ORIGINAL", mExpertBean);
                intent.putExtra("EXPERT_BEAN", mExpertBean);
                startActivity(intent);
                break;
            case R.id.img_mode_tips:
                startActivity(new Intent(this, PdfActivity.class));
                break;
        }
    }


    /**
     * 保存并 返回上一级
     */
    private void save() {
        // An empty name or no selected mode stops the save with a toast and leaves the screen
        // open.
        String name = mEtName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            TToast.shortToast(mContext, R.string.charge_manage_diy_pl_name);
            return;
        }
        mDiyChargeBean.setName(name);

        int currentType = getChargeType();//0铅酸模式 1锂电池模式
        if (currentType < 0) {
            TToast.shortToast(mContext, R.string.charge_manage_diy_select_mode);
            return;
        }
        mDiyChargeBean.setChargeMode(currentType);

        //恒流 最大电流&最大电压设置
        mDiyChargeBean.setMaxCurrent((float) mSbA.getProgress());
        // Slider positions are stored as they are, so a voltage position of 820 is saved as 820.0.
        mDiyChargeBean.setMaxVoltage((float) mSbV.getProgress());
        mDiyChargeBean.setMaxSupVoltage((float) sb_a.getProgress());

        //恒流插入之前 删除掉之前的 Diy子表
        if (mDiyChargeBean.getDbid() != null) {
            // Loads every expert row and deletes the first one whose DiyId matches this profile,
            // so that the insert below does not leave a second linked row.
            List<DiyChargeExpertBean> list = DbHelper.getInstance().getDaoSession().queryBuilder(DiyChargeExpertBean.class).
                    list();
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getDiyId() != null) {
                        long dbid = list.get(i).getDiyId();
                        if (mDiyChargeBean.getDbid().longValue() == dbid) {//删除
                            DbHelper.getInstance().getDaoSession().delete(list.get(i));
                            break;
                        }
                    }
                }
            }
        }
        // insertOrReplace returns the profile's row id, which links the expert row to it.
        long id = DbHelper.getInstance().getDaoSession().getDiyChargeBeanDao()
                .insertOrReplace(mDiyChargeBean);

        mExpertBean.setDiyId(id);//关联起来子表和父表

        mExpertBean.setMaxCurrent((float) mSbA.getProgress());
        mExpertBean.setMaxVoltage((float) mSbV.getProgress());
        mExpertBean.setChargeMode(currentType);

        // Pulse mode takes its values from the threshold, time and voltage sliders.
        if (currentType == 3) {//脉冲
            mExpertBean.setUpperLimitPulse((float) ((mSbMax.getProgress() + 1.0f) * 0.5));//脉冲上限阈值
            mExpertBean.setPulseThreshold((float) ((mSbMin.getProgress() + 1.0f) * 0.5));//脉冲下限阈值
            mExpertBean.setUpperLimitPulse((float) mSbMax.getProgress());//脉冲上限阈值
            mExpertBean.setPulseThreshold((float) mSbMin.getProgress());//脉冲下限阈值
            // With no text callback yet, the time is taken from the slider: position 200 gives 2.
            if (theCurrentTime == null) {
                theCurrentTime = Math.round(mSbTime.getProgress() / 100f);
            }
            mExpertBean.setTheCurrentTime((float) theCurrentTime);
            // A voltage position of 750 gives 7.50, rounded to 7.5 for the S2 maximum and 9.5 for
            // the pulse upper value.
            mExpertBean.setS2MaxVoltage(getRetainTheDecimal((float) mSbV.getProgress()/ 100)); //最大电压阈值
            mExpertBean.setCurrentVoltage(getRetainTheDecimal((float) mSbV.getProgress()/ 100) + 2);//脉冲上阈值
            // The stored value is one lower than the hour count, so 2 gives a duration of 3 hours.
            mDiyChargeBean.setHourDuration(theCurrentTime + 1);
            mDiyChargeBean.setMaxVoltage((float) mSbV.getProgress());
            mDiyChargeBean.setExpertMode(true);
        }
        long rowId = DbHelper.getInstance().getDaoSession()
                .getDiyChargeExpertBeanDao()
                .insertOrReplace(mExpertBean);
        // The screen closes only after a positive row id; otherwise it stays open with an error
        // toast.
        if (rowId > 0) {
            finish();
        } else {
            TToast.shortToast(mContext, getString(R.string.liveData_save_error));
        }

    }

    /**
     * Handles device replies as they arrive. The command type is compared with two known codes,
     * and anything after them runs only when the state byte is "00"; otherwise the error text is
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recBtInfo(byte[] array) {
        // array[8] is read below, so at least 9 bytes are needed
        if (array.length < 9) {
            return;
        }
        String cmdType = ByteUtil.getCmdType(array);
        String state = HexUtil.byteToHex(array[8]);

        if (cmdType.equals("EF04")) {//设置充电模式 返回指令
            if (!state.equals("00")) {
                XLog.Log.d("bcf", ErrorUtil.setErrorResult(state, 1));
                return;
            }
            // Sends the raw IEEE-754 bits as hex: 16.0f becomes 0x41800000, written as "41800000".
            // Leading zeros are dropped, so 0.0f is sent as "0".
            String chargeMaxVoltage = Integer.toHexString(Float.floatToIntBits(mDiyChargeBean.getMaxVoltage()));//自定义模式的最大电压
            String chargeCurrent = Integer.toHexString(Float.floatToIntBits(mDiyChargeBean.getMaxCurrent()));//自定义模式的最大电流
            XLog.Log.d("bcf", "设置最大电压mV:" + chargeMaxVoltage + "设置最大电流MA:" + chargeCurrent);
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_MAXIMUM
                    (chargeMaxVoltage, chargeCurrent));//设置最大电压&电流

        } else if (cmdType.equals("EF06")) {//设置充电定时器
            if (!state.equals("00")) {
                XLog.Log.d("bcf", ErrorUtil.setErrorResult(state, 1));
                return;
            }
            // The current time, start and end are sent as hex strings of millisecond values.
            String currentTime = Long.toHexString(System.currentTimeMillis());
            String startTimeHex = Long.toHexString(mDiyChargeBean.getStartTime());
            String endTimeHex = Long.toHexString(mDiyChargeBean.getEndTime());
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_TIME_STAMP
                    (currentTime, startTimeHex, endTimeHex));//设置当前时间、起始时间、结束时间
        }
    }


    /**
     * 获取当前选择的模式
     */
    private int getChargeType() {
        // Returns the last checked button mapped to a mode number (0 lead acid, 1 lithium, 2
        // constant voltage, 3 pulse), or -1 when no button is checked.
        int result = -1;
        if (type == 1) {
            for (int i = 0; i < mRadioButtons.length; i++) {
                if (mRadioButtons[i].isChecked()) {
                    result = i;
                }
            }
        } else {
            for (int i = 0; i < mRadioButtons.length; i++) {
                if (mRadioButtons[i].isChecked()) {
                    // In the three-button layout the positions 0, 1 and 2 map to the modes 0, 2
                    // and 3.
                    result = (i == 0 ? 0 : (i == 1) ? 2 : 3);
                }
            }
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        setExit();
    }

    /**
     * Both the title back button and the system back key come here, so the two paths behave the
     * same.
     */
    private void setExit() {
        String name = mEtName.getText().toString();
        // A new profile is compared against fresh defaults. Its 6.0 V, 16.0 A and expert-off
        // values equal those of a new profile, so leaving an untouched one closes without a
        // prompt. A changed name or a moved voltage or current slider on an existing profile
        // always asks first.
        if (isEdit) {
            // The stored floats are compared with the integer slider positions, so 820.0 matches
            // position 820.
            if (mDiyChargeBean.getName().equals(name)
                    && mDiyChargeBean.getMaxVoltage() == mSbV.getProgress()
                    && mDiyChargeBean.getMaxCurrent() == mSbA.getProgress()) {
                setExitOut(mExpertBean1);
            } else setTips(getString(R.string.diy_tip_save));
        } else {
            // initExpert overwrites mExpertBean as a side effect, so the current bean is kept and
            // put back, and only the returned defaults are used for the comparison.
            DiyChargeExpertBean current = mExpertBean;
            DiyChargeExpertBean defaults = initExpert();
            mExpertBean = current;
            setExitOut(defaults);
        }
    }

    /**
     * Shows the save prompt if max voltage, max current or the expert flag differ between the
     * given expert bean and the profile; otherwise the screen closes.
     */
    private void setExitOut(DiyChargeExpertBean expertBean) {
        if (!expertBean.getMaxVoltage().equals(mDiyChargeBean.getMaxVoltage()) ||
                !expertBean.getMaxCurrent().equals(mDiyChargeBean.getMaxCurrent()) ||
                !expertBean.getExpertMode().equals(mDiyChargeBean.getExpertMode())) {
            setTips(getString(R.string.diy_tip_save));
        } else finish();
    }

    /**
     * new BigDecimal(float) uses the exact binary value, so the result follows that value: 8.25f
     * is exact and rounds half-up to 8.3.
     */
    private float getRetainTheDecimal(float value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue(); //设置保留位数
    }
}
