/*
 * Lets the user edit the expert charge parameters of a DIY lithium battery profile, working in
 * place on an expert bean passed in the intent. Two sliders set the step 1 current and end
 * voltage. These are stored as offsets of 1 A and 6 V. Four DiyChargeStepModule panels render
 * steps 3 to 6 from that same shared bean, and a preview row shows the current at each stage. A
 * switch turns expert mode on or off in both beans. Confirm, or saving from the exit prompt, posts
 * the bean through EventBus after voltage checks, and every destroy posts the profile bean in a
 * Message.
 */
package com.dorritro.tb6000.pro.activity;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorritro.lms.sdk.weiget.TToast;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.bean.DiyChargeExpertBean;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.module.DiyChargeStepModule;
import com.dorritro.tb6000.pro.widget.SeekBarAndText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description DIY锂电池参数设置
 */
public class DiyLithiumBatteryExpertActivity extends BaseActivity {
    /**
     * These button, panel and preview containers are only shown while expert mode is on.
     */
    @BindView(R.id.lt_diy_experts)
    LinearLayout ltDiyExperts;
    @BindView(R.id.lt_button)
    LinearLayout ltButton;
    @BindView(R.id.sb_diy_a)
    SeekBarAndText mSbA;
    @BindView(R.id.sb_diy_v)
    SeekBarAndText mSbV;
    @BindView(R.id.rl_diy_preview1)
    RelativeLayout rlDiyPreview;
    @BindView(R.id.tv_diy_preview)
    TextView tvDiyPreview;
    /**
     * Preview labels 2 to 7 receive the six stage currents computed by setPreviewDate.
     */
    @BindView(R.id.tv_diy_preview12)
    TextView tv_diy_preview2;
    @BindView(R.id.tv_diy_preview13)
    TextView tv_diy_preview3;
    @BindView(R.id.tv_diy_preview14)
    TextView tv_diy_preview4;
    @BindView(R.id.tv_diy_preview15)
    TextView tv_diy_preview5;
    @BindView(R.id.tv_diy_preview16)
    TextView tv_diy_preview6;
    @BindView(R.id.tv_diy_preview17)
    TextView tv_diy_preview7;
    private Switch mSwitch;

    private LinearLayout mLlStep2;
    private LinearLayout mLlStep3;
    private LinearLayout mLlStep4;
    private LinearLayout mLlStep5;
    private LinearLayout mLlStep6;
    private LinearLayout mLlStep7;
    private LinearLayout mLlStep8;
    private LinearLayout mLlStep9;

    /**
     * These panels are bound to layouts step3 to step6, and all of them render mExpertBean.
     */
    private DiyChargeStepModule mStep3Module;
    private DiyChargeStepModule mStep4Module;
    private DiyChargeStepModule mStep5Module;
    private DiyChargeStepModule mStep6Module;
    /**
     * Carries the expert mode flag, which is posted back on destroy.
     */
    private DiyChargeBean mDiyChargeBean;
    /**
     * Unedited snapshot that exitSaveData compares against to detect changes.
     */
    private DiyChargeExpertBean rawDataBean;
    /**
     * Edited in place by the sliders, the panels and restore defaults, then posted on save.
     */
    private DiyChargeExpertBean mExpertBean;
    /**
     * Flips on each switch change, so it only records an odd number of toggles.
     */
    private boolean isEdit = false;

    @Override
    protected void init() {
        setContentView(R.layout.activity_diy_expert);
        mDiyChargeBean = (DiyChargeBean) getIntent().getSerializableExtra("BEAN");
        rawDataBean = (DiyChargeExpertBean) getIntent().getSerializableExtra("BEAN_ORIGINAL");
        // If EXPERT_BEAN is absent, mExpertBean stays null and initView returns before wiring
        // anything.
        mExpertBean = (DiyChargeExpertBean) getIntent().getSerializableExtra("EXPERT_BEAN");
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.setTitle(R.string.charge_manage_diy_expert);
        mTitleHolder.back(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭页面
                exitSaveData();
            }
        });
    }


    /**
     * Loads the stored step 1 current and voltage into the sliders and fixes their lower bounds
     * and display mode.
     */
    private void setVoltageAndElectricCurrent() {
        // Progress is the stored value times 100, so the defaults of 5 and 8.6 give 500 and 860.
        mSbA.setProgress(Math.round(mExpertBean.getS2MaxCurrent() * 100));
        mSbV.setProgress(Math.round(mExpertBean.getS2MaxVoltage() * 100));
        mSbA.setSeekBarMin(1);
        mSbV.setSeekBarMin(6f);
        mSbA.setInfinity(false);
        mSbA.setWithDecimal(false);
        mSbV.setInfinity(false);
        mSbV.setWithDecimal(false);
    }

    @Override
    protected void initView() {
        super.initView();
        if (mExpertBean == null) return;

        setVoltageAndElectricCurrent();

        mSbA.setOnSeekBarTextChangeListener(new SeekBarAndText.OnSeekBarTextChangeListener() {
            @Override
            public void onProgressText(String value) {
                // The stored current is the slider value minus 1, and the preview adds the 1 back.
                // For example, a slider value of 6 stores 5, which previews as a 6.0 A peak. All
                // four panels are re-rendered and the preview is redrawn.
                mExpertBean.setS2MaxCurrent(Float.valueOf(value) - 1);
                mStep3Module.setExpertBean(mExpertBean);
                mStep3Module.setStep(3);
                mStep4Module.setExpertBean(mExpertBean);
                mStep4Module.setStep(4);
                mStep5Module.setExpertBean(mExpertBean);
                mStep5Module.setStep(5);
                mStep6Module.setExpertBean(mExpertBean);
                mStep6Module.setStep(6);
                setPreviewDate(mExpertBean);
            }
        });
        mSbV.setOnSeekBarTextChangeListener(new SeekBarAndText.OnSeekBarTextChangeListener() {
            @Override
            public void onProgressText(String value) {
                // The stored voltage is the slider value minus 6. Only the step 6 panel is
                // re-rendered, and the preview is left alone because it reads only the current.
                mExpertBean.setS2MaxVoltage(Float.valueOf(value) - 6);
                mStep6Module.setExpertBean(mExpertBean);
                mStep6Module.setStep(6);
            }
        });


        mSwitch = (Switch) findViewById(R.id.switch_open_expert);
        mLlStep2 = (LinearLayout) findViewById(R.id.step2);
        mLlStep3 = (LinearLayout) findViewById(R.id.step3);
        mLlStep4 = (LinearLayout) findViewById(R.id.step4);
        mLlStep5 = (LinearLayout) findViewById(R.id.step5);
        mLlStep6 = (LinearLayout) findViewById(R.id.step6);
        mLlStep7 = (LinearLayout) findViewById(R.id.step7);
        mLlStep8 = (LinearLayout) findViewById(R.id.step8);
        mLlStep9 = (LinearLayout) findViewById(R.id.step9);

        // The panels are created after the slider listeners are set. The listeners read these
        // fields only when they are called.
        mStep3Module = new DiyChargeStepModule();
        mStep4Module = new DiyChargeStepModule();
        mStep5Module = new DiyChargeStepModule();
        mStep6Module = new DiyChargeStepModule();
        mStep3Module.initView(mLlStep3);
        mStep4Module.initView(mLlStep4);
        mStep5Module.initView(mLlStep5);
        mStep6Module.initView(mLlStep6);
        // Visible titles run one lower than the setStep argument, so the panel for step 3 is
        // titled Step2.
        mStep3Module.setTitle("Step2 " + getString(R.string.diy_s3));
        mStep4Module.setTitle("Step3 " + getString(R.string.diy_s4));
        mStep5Module.setTitle("Step4 " + getString(R.string.diy_s5));
        mStep6Module.setTitle("Step5 " + getString(R.string.diy_s6));
        mStep3Module.setExpertBean(mExpertBean);
        mStep4Module.setExpertBean(mExpertBean);
        mStep5Module.setExpertBean(mExpertBean);
        mStep6Module.setExpertBean(mExpertBean);

        mStep3Module.setDifferentBattery(true);
        mStep4Module.setDifferentBattery(true);
        mStep5Module.setDifferentBattery(true);
        mStep6Module.setDifferentBattery(true);
        mStep3Module.setStep(3);
        mStep4Module.setStep(4);
        mStep5Module.setStep(5);
        mStep6Module.setStep(6);

        // The switch is checked before its listener is attached, so the initial state neither
        // flips isEdit nor runs the listener. Only the visible case is applied here.
        mSwitch.setChecked(mDiyChargeBean.getExpertMode());
        if (mDiyChargeBean.getExpertMode()) {
            ltButton.setVisibility(View.VISIBLE);
            ltDiyExperts.setVisibility(View.VISIBLE);
            rlDiyPreview.setVisibility(View.VISIBLE);
        }

        expertState(mDiyChargeBean.getExpertMode());
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Two toggles bring isEdit back to false. exitSaveData then falls back to
                // comparing field values.
                if (!isEdit) isEdit = true;
                else isEdit = false;

                if (b) {
                    ltButton.setVisibility(View.VISIBLE);
                    ltDiyExperts.setVisibility(View.VISIBLE);
                    tvDiyPreview.setVisibility(View.VISIBLE);
                    rlDiyPreview.setVisibility(View.VISIBLE);
                } else {
                    ltButton.setVisibility(View.GONE);
                    ltDiyExperts.setVisibility(View.GONE);
                    tvDiyPreview.setVisibility(View.GONE);
                    rlDiyPreview.setVisibility(View.GONE);
                }

                expertState(b);
            }
        });
        // Draws the initial preview from the bean that was passed in.
        setPreviewDate(mExpertBean);
    }

    /**
     * Runs on the main thread for any DiyChargeExpertBean delivered through EventBus. Only the
     * step 4 panel is rebuilt, using the posted bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recExpertChange(DiyChargeExpertBean expertBean) {
        mStep4Module.setExpertBean(expertBean);
        mStep4Module.setStep(4);
    }

    /**
     * Rebuilt on every preview call.
     */
    DecimalFormat df;

    /**
     * Fills the six labels with the peak current (stored + 1) times 0.25, 0.5, 0.75, 1, 0.75 and
     * 0.5, with a floor of 0.5 A and one decimal. A stored 5 gives 1.5, 3.0, 4.5, 6.0, 4.5 and
     * 3.0. A stored 0 gives 1 A, whose first label of 0.25 is raised to 0.5.
     */
    private void setPreviewDate(DiyChargeExpertBean expertBean) {
        // US symbols make the formatter use a dot as the decimal sign.
        df = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
        tv_diy_preview2.setText("" + df.format((expertBean.getS2MaxCurrent() + 1) * 0.25 < 0.5 ? 0.5 : (expertBean.getS2MaxCurrent() + 1) * 0.25) + "A");
        tv_diy_preview3.setText("" + df.format((expertBean.getS2MaxCurrent() + 1) * 0.5 < 0.5 ? 0.5 : (expertBean.getS2MaxCurrent() + 1) * 0.5) + "A");
        tv_diy_preview4.setText("" + df.format((expertBean.getS2MaxCurrent() + 1) * 0.75 < 0.5 ? 0.5 : (expertBean.getS2MaxCurrent() + 1) * 0.75) + "A");
        tv_diy_preview5.setText("" + df.format(expertBean.getS2MaxCurrent() + 1 < 0.5 ? 0.5 : expertBean.getS2MaxCurrent() + 1) + "A");
        tv_diy_preview6.setText("" + df.format((expertBean.getS2MaxCurrent() + 1) * 0.75 < 0.5 ? 0.5 : (expertBean.getS2MaxCurrent() + 1) * 0.75) + "A");
        tv_diy_preview7.setText("" + df.format((expertBean.getS2MaxCurrent() + 1) * 0.5 < 0.5 ? 0.5 : (expertBean.getS2MaxCurrent() + 1) * 0.5) + "A");

    }


    /**
     * Writes the mode to both beans, so the posted bean and the destroy message carry it, and
     * shows or hides the four panels.
     */
    private void expertState(boolean isTurn) {
        mDiyChargeBean.setExpertMode(isTurn);
        mExpertBean.setExpertMode(isTurn);
        mStep3Module.setVisiblity(isTurn);
        mStep4Module.setVisiblity(isTurn);
        mStep5Module.setVisiblity(isTurn);
        mStep6Module.setVisiblity(isTurn);
    }


    /**
     * With expert mode off, confirm skips the voltage checks. Either way, the static flag is set
     * before the bean is posted and the activity finishes. Reset only acts while the switch is on.
     */
    @OnClick({R.id.btn_confirm, R.id.btn_reset})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            if (!mExpertBean.getExpertMode()) {
                DiyChargeDetailActivity.isUpdateMexperBean = true;
                EventBus.getDefault().post(mExpertBean);
                finish();
                return;
            }
            if (!voltagesValid()) return;
            DiyChargeDetailActivity.isUpdateMexperBean = true;
            EventBus.getDefault().post(mExpertBean);
            finish();
        } else if (view.getId() == R.id.btn_reset) {//恢复默认
            if (mSwitch.isChecked()) restoreDefault();
        }
    }

    @Override
    protected void onDestroy() {
        // Posted on every destroy: after confirm, after cancelling the prompt, and after saving.
        // Saving from the prompt also posts a code 2 message first.
        Message msg = new Message();
        msg.what = 13;
        msg.obj = mDiyChargeBean;
        EventBus.getDefault().post(msg);
        super.onDestroy();
    }

    //恢复默认
    private void restoreDefault() {
        // Asks before overwriting. Nothing changes until the right button is pressed.
        ClassicDialog dialog = new ClassicDialog(mContext);
        dialog.setContentText(getString(R.string.restore_defaults));
        dialog.setLeftTxt(R.string.lms_app_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initExpert resets mExpertBean and returns that same instance each time, so the
                // four calls leave every panel sharing the one reset bean.
                mStep3Module.setExpertBean(initExpert());
                mStep4Module.setExpertBean(initExpert());
                mStep5Module.setExpertBean(initExpert());
                mStep6Module.setExpertBean(initExpert());

                mStep3Module.setDifferentBattery(true);
                mStep4Module.setDifferentBattery(true);
                mStep5Module.setDifferentBattery(true);
                mStep6Module.setDifferentBattery(true);
                mStep3Module.setStep(3);
                mStep4Module.setStep(4);
                mStep5Module.setStep(5);
                mStep6Module.setStep(6);

                // Repeats the step 1 values that initExpert already wrote, then syncs the sliders
                // to them. isEdit is not changed, so exitSaveData catches the reset through its
                // field comparison.
                mExpertBean.setS2MaxCurrent(5f);
                mExpertBean.setS2MaxVoltage(8.6f);

                setVoltageAndElectricCurrent();

                TToast.shortToast(mContext, R.string.tip_reset_successful);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * This resets the shared expert bean to the lithium defaults and returns that same instance.
     * It also sets expert mode in the bean to match the switch.
     */
    private DiyChargeExpertBean initExpert() {
        mExpertBean.setStep2Avalible(true);
        mExpertBean.setStep5Avalible(true);
        mExpertBean.setStep7Avalible(true);
        mExpertBean.setStep8Avalible(true);
        mExpertBean.setExpertMode(mSwitch.isChecked());
        // Steps 2, 5, 7 and 8 share the 14.5 and 32 limits. Step 8 takes a loop count of 3 instead
        // of a time.
        mExpertBean.setStep2MaxCurrent(14.5f);
        mExpertBean.setStep2MaxVoltage(32f);
        mExpertBean.setStep2Time(10f);

        mExpertBean.setStep5MaxCurrent(14.5f);
        mExpertBean.setStep5MaxVoltage(32f);
        mExpertBean.setStep5Time(10f);

        mExpertBean.setStep7MaxCurrent(14.5f);
        mExpertBean.setStep7MaxVoltage(32f);
        mExpertBean.setStep7Time(10f);

        mExpertBean.setStep8MaxCurrent(14.5f);
        mExpertBean.setStep8MaxVoltage(32f);
        mExpertBean.setStep8Loop(3);

        mExpertBean.setMaximumVoltage(8.0f);//第一阶段最大电压
        mExpertBean.setCurrentVoltage(6.2f);//第一阶段充电截止电压
        mExpertBean.setMaximumTime(23f);//第一阶段允许的最大时间
        mExpertBean.setTheCurrentTime(9f);//第一阶段充电截止时间
        mExpertBean.setUpperLimitPulse(4f);//上限脉冲
        mExpertBean.setPulseThreshold(2f);//脉冲阈值


        mExpertBean.setS2MaxCurrent(5f);//第一阶段充电电流
        mExpertBean.setS2MaxVoltage(8.6f);//第一阶段充电终止电压

        mExpertBean.setS3Voltage(5.1f);//第二阶段放电终止电压


        mExpertBean.setS5maximumVoltage(10f);//第四阶段充电电压上限
        mExpertBean.setS5minimumVoltage(6.0f);//第四阶段充电电压下限


        mExpertBean.setS5currentVoltage(7.9f);//第四阶段充电截止电压
        mExpertBean.setS5maximumTime(47f);//第四阶段允许的最大时间
        mExpertBean.setS5theCurrentTime(19f);//第四阶段充电截止时间

        mExpertBean.setS6currentVoltage(8.6f);//第五阶段放电截止电压
        mExpertBean.setS9currentVoltage(6.8f);

        return mExpertBean;
    }

    //退出前若参数有改动则提示保存
    private void exitSaveData() {
        // A flipped isEdit prompts straight away, without comparing fields.
        if (isEdit) {
            setTips();
        } else {
            // Only these twelve fields are compared, using exact equals on the boxed values.
            // Changes to other fields, such as the step 2 limits, finish without a prompt.
            if (rawDataBean.getS2MaxVoltage().equals(mExpertBean.getS2MaxVoltage())
                    && rawDataBean.getS2MaxCurrent().equals(mExpertBean.getS2MaxCurrent())
                    && rawDataBean.getCurrentVoltage().equals(mExpertBean.getCurrentVoltage())
                    && rawDataBean.getTheCurrentTime().equals(mExpertBean.getTheCurrentTime())
                    && rawDataBean.getUpperLimitPulse().equals(mExpertBean.getUpperLimitPulse())
                    && rawDataBean.getPulseThreshold().equals(mExpertBean.getPulseThreshold())
                    && rawDataBean.getS3Voltage().equals(mExpertBean.getS3Voltage())
                    && rawDataBean.getS5currentVoltage().equals(mExpertBean.getS5currentVoltage())
                    && rawDataBean.getS5theCurrentTime().equals(mExpertBean.getS5theCurrentTime())
                    && rawDataBean.getS6currentVoltage().equals(mExpertBean.getS6currentVoltage())
                    && rawDataBean.getS9currentVoltage().equals(mExpertBean.getS9currentVoltage())
                    && rawDataBean.getNumberCyycles().equals(mExpertBean.getNumberCyycles())
            ) finish();
            else setTips();
        }
    }

    /**
     * Offers to save before leaving. Either button closes the activity, unless a save fails
     * validation.
     */
    private void setTips() {
        ClassicDialog dialog = new ClassicDialog(mContext);
        dialog.setContentText(getString(R.string.save_current_data));
        dialog.setLeftTxt(R.string.lms_app_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling finishes without posting the edited bean.
                finish();
            }
        });
        dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before posting, as on every path that returns the edited bean.
                // Saving from this prompt runs the same voltage checks as the confirm button.
                if (mExpertBean.getExpertMode() && !voltagesValid()) {
                    // On a failed check, only this prompt closes. The tip dialog from
                    // voltagesValid stays open and the activity stays on screen.
                    dialog.dismiss();
                    return;
                }
                DiyChargeDetailActivity.isUpdateMexperBean = true;
                EventBus.getDefault().post(mExpertBean);
                // Posted in addition to the code 13 message that onDestroy sends.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = mDiyChargeBean;
                EventBus.getDefault().post(msg);
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Checks the expert voltages as the confirm button and the save prompt need them, showing the
     * tip of the first rule broken. Stored voltages are offsets, so 6 is added back before
     * comparing. With the defaults, step 1 ends at 6 + 8.6 = 14.6 V and step 4 cuts off at
     * 6 + 7.9 = 13.9 V, which passes.
     */
    private boolean voltagesValid() {
        float stage1_voltage = 6 + mExpertBean.getS2MaxVoltage();//第一阶段充电终止电压
        float stage4_voltage = mExpertBean.getS5currentVoltage() + 6;//第四阶段充电截止电压
        // Equal voltages count as a failure. For example, a step 4 cutoff of 14.6 V against a step
        // 1 end of 14.6 V is rejected.
        if (stage4_voltage >= stage1_voltage) {
            tipDialog(getString(R.string.diy_tip_charging_5));
            return false;
        }
        //第二阶段放电终止电压必须小于第四阶段充电截止电压
        if (mExpertBean.getS3Voltage() + 5.5f >= stage4_voltage) {
            // Reached when the step 2 discharge end, offset by 5.5 V, is at or above the step 4
            // cutoff. The defaults give 5.1 + 5.5 = 10.6 V against 13.9 V, which passes.
            tipDialog(getString(R.string.diy_tip_charging_6));
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed here, so closing always goes through the change check in
        // exitSaveData.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            exitSaveData();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Shows a message with a single button that only dismisses it.
     */
    public void tipDialog(String tipMessage) {
        ClassicDialog dialog = new ClassicDialog(mContext);
        dialog.setContentText(tipMessage);
        dialog.setRightTxtOrLeft(getString(R.string.lms_app_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
