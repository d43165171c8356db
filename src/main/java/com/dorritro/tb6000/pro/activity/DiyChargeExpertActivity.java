/*
 * Lets the user edit the expert parameters of a custom charge program. It reads a charge settings
 * bean, an original expert bean and a working expert bean from the launching intent. Two seek bars
 * set the step 2 maximum current and voltage, and eight DiyChargeStepModule instances show steps 2
 * to 9 from the shared working bean. A switch turns expert mode on and off. The preview text views
 * are recomputed from the bean whenever it changes. Confirming checks an ordering of step voltages
 * and then posts the bean on EventBus; leaving compares it with a snapshot and may first ask
 * whether to save.
 */
package com.dorritro.tb6000.pro.activity;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvishew.xlog.XLog;
import com.dorritro.lms.sdk.weiget.TToast;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.bean.DiyChargeExpertBean;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.module.DiyChargeStepModule;
import com.dorritro.tb6000.pro.widget.SeekBarAndText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiyChargeExpertActivity extends BaseActivity {

    @BindView(R.id.rl_diy_preview)
    RelativeLayout rlDiyPreview;
    @BindView(R.id.tv_diy_preview)
    TextView tvDiyPreview;
    @BindView(R.id.tv_diy_preview1)
    TextView tv_diy_preview1;
    @BindView(R.id.tv_diy_preview2)
    TextView tv_diy_preview2;
    @BindView(R.id.tv_diy_preview3)
    TextView tv_diy_preview3;
    @BindView(R.id.tv_diy_preview4)
    TextView tv_diy_preview4;
    @BindView(R.id.tv_diy_preview5)
    TextView tv_diy_preview5;
    @BindView(R.id.tv_diy_preview6)
    TextView tv_diy_preview6;
    @BindView(R.id.tv_diy_preview7)
    TextView tv_diy_preview7;
    @BindView(R.id.lt_diy_experts)
    LinearLayout ltDiyExperts;
    @BindView(R.id.sb_diy_a)
    SeekBarAndText mSbA;// 最大充电电流设置
    @BindView(R.id.sb_diy_v)
    SeekBarAndText mSbV;// 最大电压设置
    @BindView(R.id.lt_button)
    LinearLayout ltButton;

    private Switch mSwitch;
    /**
     * Charge settings from the "BEAN" extra. Its charge mode picks the default S2 maximum voltage,
     * its expert flag drives the switch, and it is posted back in onDestroy and setTips.
     */
    private DiyChargeBean mDiyChargeBean;

    /**
     * Each module renders one step layout. In every branch below they are all handed the same
     * DiyChargeExpertBean instance.
     */
    private DiyChargeStepModule mStep2Module;
    private DiyChargeStepModule mStep3Module;
    private DiyChargeStepModule mStep4Module;
    private DiyChargeStepModule mStep5Module;
    private DiyChargeStepModule mStep6Module;
    private DiyChargeStepModule mStep7Module;
    private DiyChargeStepModule mStep8Module;
    private DiyChargeStepModule mStep9Module;

    private LinearLayout mLlStep2;
    private LinearLayout mLlStep3;
    private LinearLayout mLlStep4;
    private LinearLayout mLlStep5;
    private LinearLayout mLlStep6;
    private LinearLayout mLlStep7;
    private LinearLayout mLlStep8;
    private LinearLayout mLlStep9;

    private DiyChargeExpertBean mExpertBean;// 专家参数

    /**
     * Flipped on every switch change, so two toggles leave it false again. While it is true,
     * exitSaveData always asks whether to save.
     */
    private boolean isEdit = false;
    /**
     * 原数据
     */
    private DiyChargeExpertBean rawDataBean;
    /**
     * Copied from mDiyChargeBean in initView. A value of 1 selects an 8.6 default S2 maximum
     * voltage in initExpert and restoreDefault; any other value selects 8.2.
     */
    int chargeMode = 0;

    @Override
    protected void init() {
        setContentView(R.layout.activity_diy_expert);
        // All three extras are read by cast; initView reads mDiyChargeBean and mExpertBean without
        // further checks except the null test on mExpertBean.
        mDiyChargeBean = (DiyChargeBean) getIntent().getSerializableExtra("BEAN");
        rawDataBean = (DiyChargeExpertBean) getIntent().getSerializableExtra("BEAN_ORIGINAL");
        mExpertBean = (DiyChargeExpertBean) getIntent().getSerializableExtra("EXPERT_BEAN");
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.setTitle(R.string.charge_manage_diy_expert);
        mTitleHolder.back(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title back arrow takes the same path as the hardware back key in onKeyUp.
                exitSaveData();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // Without an expert bean nothing is wired, not even the switch or the seek bar listeners.
        if (mExpertBean == null) {
            return;
        }
        // 进度条监听
        mSbA.setOnSeekBarTextChangeListener(new SeekBarAndText.OnSeekBarTextChangeListener() {
            @Override
            public void onProgressText(String text) {
                // The bean stores the current offset by the seek bar minimum of 1, so the text "6"
                // stores 5.0. setPreviewDate adds the 1 back.
                mExpertBean.setS2MaxCurrent(Float.valueOf(text) - 1f);
                // Steps 3 to 8 are redrawn from the updated bean; steps 2 and 9 are not.
                mStep3Module.setExpertBean(mExpertBean);
                mStep3Module.setStep(3);
                mStep4Module.setExpertBean(mExpertBean);
                mStep4Module.setStep(4);
                mStep6Module.setExpertBean(mExpertBean);
                mStep6Module.setStep(6);
                mStep7Module.setExpertBean(mExpertBean);
                mStep7Module.setStep(7);
                mStep8Module.setExpertBean(mExpertBean);
                mStep8Module.setStep(8);
                mStep5Module.setExpertBean(mExpertBean);
                mStep5Module.setStep(5);
                setPreviewDate(mExpertBean);
            }
        });

        mSbV.setOnSeekBarTextChangeListener(new SeekBarAndText.OnSeekBarTextChangeListener() {
            @Override
            public void onProgressText(String text) {
                // The voltage is stored offset by the minimum of 6, so "14.2" stores about 8.2.
                // Only step 8 is redrawn.
                mExpertBean.setS2MaxVoltage(Float.valueOf(text) - 6f);
                mStep8Module.setExpertBean(mExpertBean);
                mStep8Module.setStep(8);
            }
        });

        mSwitch = findViewById(R.id.switch_open_expert);
        mLlStep2 = findViewById(R.id.step2);
        mLlStep3 = findViewById(R.id.step3);
        mLlStep4 = findViewById(R.id.step4);
        mLlStep5 = findViewById(R.id.step5);
        mLlStep6 = findViewById(R.id.step6);
        mLlStep7 = findViewById(R.id.step7);
        mLlStep8 = findViewById(R.id.step8);
        mLlStep9 = findViewById(R.id.step9);
        mStep2Module = new DiyChargeStepModule();
        mStep3Module = new DiyChargeStepModule();
        mStep4Module = new DiyChargeStepModule();
        mStep5Module = new DiyChargeStepModule();
        mStep6Module = new DiyChargeStepModule();
        mStep7Module = new DiyChargeStepModule();
        mStep8Module = new DiyChargeStepModule();
        mStep9Module = new DiyChargeStepModule();

        // Each module must be bound to its layout before setTitle, setExpertBean or setStep are
        // called on it.
        mStep2Module.initView(mLlStep2);
        mStep3Module.initView(mLlStep3);
        mStep4Module.initView(mLlStep4);
        mStep5Module.initView(mLlStep5);
        mStep6Module.initView(mLlStep6);
        mStep7Module.initView(mLlStep7);
        mStep8Module.initView(mLlStep8);
        mStep9Module.initView(mLlStep9);

        mStep2Module.setTitle("Step2 " + getString(R.string.diy_s2));
        mStep3Module.setTitle("Step3 " + getString(R.string.diy_s3));
        mStep4Module.setTitle("Step4 " + getString(R.string.diy_s4));
        mStep5Module.setTitle("Step5 " + getString(R.string.diy_s5));
        mStep6Module.setTitle("Step6 " + getString(R.string.diy_s6));
        mStep7Module.setTitle("Step7 " + getString(R.string.diy_s7));
        mStep8Module.setTitle("Step8 " + getString(R.string.diy_s8));
        mStep9Module.setTitle("Step9 " + getString(R.string.diy_s9));

        chargeMode = mDiyChargeBean.getChargeMode();

        // In expert mode the modules and the preview show the incoming bean unchanged.
        if (mDiyChargeBean.getExpertMode()) {
            mStep2Module.setExpertBean(mExpertBean);
            mStep3Module.setExpertBean(mExpertBean);
            mStep4Module.setExpertBean(mExpertBean);
            mStep5Module.setExpertBean(mExpertBean);
            mStep6Module.setExpertBean(mExpertBean);
            mStep7Module.setExpertBean(mExpertBean);
            mStep8Module.setExpertBean(mExpertBean);
            mStep9Module.setExpertBean(mExpertBean);
            setPreviewDate(mExpertBean);
        } else {
            // Each initExpert call resets and returns the same mExpertBean, so all eight modules
            // end up sharing one instance holding the defaults.
            mStep2Module.setExpertBean(initExpert());
            mStep3Module.setExpertBean(initExpert());
            mStep4Module.setExpertBean(initExpert());
            mStep5Module.setExpertBean(initExpert());
            mStep6Module.setExpertBean(initExpert());
            mStep7Module.setExpertBean(initExpert());
            mStep8Module.setExpertBean(initExpert());
            mStep9Module.setExpertBean(initExpert());

            mExpertBean.setS2MaxCurrent(5.0f);
            if(chargeMode == 1 ) {
                mExpertBean.setS2MaxVoltage(8.8f);
            }else {
                mExpertBean.setS2MaxVoltage(8.2f);
            }
            // rawDataBean now refers to a separate copy of mExpertBean.
            rawDataBean = copyExpertBean(initExpert());
        }
        // The seek bars are positioned from whichever S2 values were chosen above before the steps
        // are drawn.
        setVoltageAndElectricCurrent();
        mStep2Module.setStep(2);
        mStep3Module.setStep(3);
        mStep4Module.setStep(4);
        mStep5Module.setStep(5);
        mStep6Module.setStep(6);
        mStep7Module.setStep(7);
        mStep8Module.setStep(8);
        mStep9Module.setStep(9);

        // The initial state is set before the change listener is attached, so it does not flip
        // isEdit.
        mSwitch.setChecked(mDiyChargeBean.getExpertMode());
        if (mDiyChargeBean.getExpertMode()) {
            ltButton.setVisibility(View.VISIBLE);
            ltDiyExperts.setVisibility(View.VISIBLE);
            tvDiyPreview.setVisibility(View.VISIBLE);
            rlDiyPreview.setVisibility(View.VISIBLE);
        }
        // Writes the starting mode into both beans and shows or hides the step modules to match
        // it.
        expertState(mDiyChargeBean.getExpertMode());
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles rather than sets, so isEdit tracks whether the switch differs from its
                // state when the screen opened.
                if (!isEdit)
                    isEdit = true;
                else
                    isEdit = false;
                // Shows the buttons, step list and preview when on and hides them when off, then
                // applies the same flag to the beans and modules.
                if (isChecked) {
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
                expertState(isChecked);
            }
        });

        mSbA.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * 接收专家参数的变化
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recExpertChange(DiyChargeExpertBean bean) {
        // Only steps 4, 5 and 7 are redrawn from the posted bean, and the preview is refreshed
        // from it.
        mStep4Module.setExpertBean(bean);
        mStep5Module.setExpertBean(bean);
        mStep7Module.setExpertBean(bean);
        mStep4Module.setStep(4);
        mStep5Module.setStep(5);
        mStep7Module.setStep(7);
        setPreviewDate(bean);
    }

    /**
     * 设置预览数据
     *
     * @param bean
     */
    private void setPreviewDate(DiyChargeExpertBean bean) {
        // The subtraction runs before string concatenation: an upper limit of 4 gives "3.0A", and
        // a threshold of 2 gives "1.5A".
        tv_diy_preview1.setText(bean.getUpperLimitPulse() - 1 + "A");
        tv_diy_preview2.setText(bean.getPulseThreshold() - 0.5 + "A");
        // US symbols make DecimalFormat below use '.' as the decimal separator.
        DecimalFormat df = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
        // Each value is the stored current plus 1, times a factor, with a floor of 0.5. For stored
        // 5 the base is 6: steps at 0.75 show 4.5A and the 0.25 step shows 1.5A. For stored 1 the
        // 0.125 step gives 0.25, which is raised to 0.5A.
        tv_diy_preview3.setText(df.format((bean.getS2MaxCurrent() + 1) * 0.75 < 0.5 ? 0.5 : (bean.getS2MaxCurrent() + 1) * 0.75) + "A");
        tv_diy_preview4.setText(df.format(bean.getS2MaxCurrent() + 1 < 0.5 ? 0.5 : bean.getS2MaxCurrent() + 1) + "A");
        tv_diy_preview5.setText(df.format((bean.getS2MaxCurrent() + 1) * 0.75 < 0.5 ? 0.5 : (bean.getS2MaxCurrent() + 1) * 0.75) + "A");
        tv_diy_preview6.setText(df.format((bean.getS2MaxCurrent() + 1) * 0.125 < 0.5 ? 0.5 : (bean.getS2MaxCurrent() + 1) * 0.125) + "A");
        tv_diy_preview7.setText(df.format((bean.getS2MaxCurrent() + 1) * 0.25 < 0.5 ? 0.5 : (bean.getS2MaxCurrent() + 1) * 0.25) + "A");
    }

    /**
     * 设置专家模式开关状态
     *
     * @param b
     */
    private void expertState(boolean b) {
        int chargerMode = mDiyChargeBean.getChargeMode();
        // The flag is written to both beans, so it reaches listeners through the confirm post and
        // the onDestroy message.
        mDiyChargeBean.setExpertMode(b);
        mExpertBean.setExpertMode(b);
        mStep2Module.setVisiblity(b);
        mStep3Module.setVisiblity(b);
        mStep4Module.setVisiblity(b);
        mStep5Module.setVisiblity(b);
        mStep6Module.setVisiblity(b);
        mStep7Module.setVisiblity(b);
        mStep8Module.setVisiblity(b);
        mStep9Module.setVisiblity(b);
    }

    /**
     * 保存并返回，或恢复默认
     *
     * @param view
     */
    @OnClick({R.id.btn_reset, R.id.btn_confirm})
    public void onClick(View view) {

        // 保存校验
        if (view.getId() == R.id.btn_confirm) {
            // The checks enforce s7 < s8 < s6Start < s6Voltage < S2 maximum + 6, with each stored
            // value given its offset back. With the defaults: 10.2 < 11.8 < 13.5 < 14.0 < 14.2, so
            // all four pass.
            if (mExpertBean.getExpertMode()) {
                float s6Voltage = mExpertBean.getS6currentVoltage() + 6f;
                if (s6Voltage >= mExpertBean.getS2MaxVoltage() + 6f) {
                    tipDialog(getString(R.string.diy_tip_charging_1));
                    return;
                }
                float s7Voltage = mExpertBean.getCurrentVoltage() + 4f;
                float s8Voltage = mExpertBean.getS3Voltage() + 5.5f;
                if (s7Voltage >= s8Voltage) {
                    tipDialog(getString(R.string.diy_tip_charging_2));
                    return;
                }
                float s6Start = mExpertBean.getS5currentVoltage() + 6f;
                if (s8Voltage >= s6Start) {
                    tipDialog(getString(R.string.diy_tip_charging_3));
                    return;
                }
                if (s6Start >= s6Voltage) {
                    tipDialog(getString(R.string.diy_tip_charging_4));
                    return;
                }
            }

            // Sets the static flag on DiyChargeDetailActivity first, then posts the working bean
            // and closes. Outside expert mode the voltage checks are skipped.
            DiyChargeDetailActivity.isUpdateMexperBean = true;
            EventBus.getDefault().post(mExpertBean);
            finish();
        } else if (view.getId() == R.id.btn_reset) {
            // Reset does nothing while expert mode is off.
            if (mSwitch.isChecked()) {
                restoreDefault();
            }
        }


    }

    /**
     * 弹出dialog
     *
     * @param content
     */
    public void tipDialog(String content) {
        // Single-button notice; the button only closes the dialog, so the screen stays open for
        // correction.
        ClassicDialog dialog = new ClassicDialog(mContext);
        dialog.setContentText(content);
        dialog.setRightTxtOrLeft(getString(R.string.lms_app_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Fires on every exit path, so the expert mode held in mDiyChargeBean is posted under
        // what=13 even after setTips has posted what=2.
        Message msg = new Message();
        msg.what = 13;
        msg.obj = mDiyChargeBean;
        EventBus.getDefault().post(msg);
        super.onDestroy();
    }

    /**
     * 恢复默认
     */
    private void restoreDefault() {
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
                // Resets the shared bean to the defaults, then redraws every step, because setStep
                // renders from the bean each module holds.
                mStep2Module.setExpertBean(initExpert());
                mStep3Module.setExpertBean(initExpert());
                mStep4Module.setExpertBean(initExpert());
                mStep5Module.setExpertBean(initExpert());
                mStep6Module.setExpertBean(initExpert());
                mStep7Module.setExpertBean(initExpert());
                mStep8Module.setExpertBean(initExpert());
                mStep9Module.setExpertBean(initExpert());

                mStep2Module.setStep(2);
                mStep3Module.setStep(3);
                mStep4Module.setStep(4);
                mStep5Module.setStep(5);
                mStep6Module.setStep(6);
                mStep7Module.setStep(7);
                mStep8Module.setStep(8);
                mStep9Module.setStep(9);

                // Reapplies the S2 defaults on top of initExpert and then moves the seek bars to
                // them.
                mExpertBean.setS2MaxCurrent(5f);
                if(chargeMode == 1 ) {
                    mExpertBean.setS2MaxVoltage(8.6f);
                }else {
                    mExpertBean.setS2MaxVoltage(8.2f);
                }

                setVoltageAndElectricCurrent();

                TToast.shortToast(mContext, R.string.tip_reset_successful);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 设置初始化
     */
    private void setVoltageAndElectricCurrent() {
        // Progress is kept in hundredths: a stored 5.0 gives 500 and 8.2 gives 820. The minimums
        // are applied after the progress is set.
        mSbA.setProgress(Math.round(mExpertBean.getS2MaxCurrent() * 100));
        mSbV.setProgress(Math.round(mExpertBean.getS2MaxVoltage() * 100));
        mSbA.setSeekBarMin(1f);
        mSbV.setSeekBarMin(6.0f);
        mSbA.setInfinity(false);
        mSbA.setWithDecimal(false);
        mSbV.setInfinity(false);
        mSbV.setWithDecimal(false);
    }

    /**
     * 初始化当前UI的数据
     */
    private DiyChargeExpertBean initExpert() {
        // Overwrites mExpertBean in place rather than building a new bean. Every holder of that
        // reference, including all step modules, sees the reset, and expert mode is cleared.
        mExpertBean.setStep2Avalible(true);
        mExpertBean.setStep5Avalible(true);
        mExpertBean.setStep7Avalible(true);
        mExpertBean.setStep8Avalible(true);
        mExpertBean.setExpertMode(false);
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
        mExpertBean.setNumberCyycles(3100f);
        //s1
        mExpertBean.setMaximumVoltage(8f);
        mExpertBean.setCurrentVoltage(6.2f);
        mExpertBean.setMaximumTime(23f);
        mExpertBean.setTheCurrentTime(9f);
        //s2
        mExpertBean.setUpperLimitPulse(4f);
        mExpertBean.setPulseThreshold(2f);
        mExpertBean.setS2MaxCurrent(5f);
        if(chargeMode == 1 ) {
            mExpertBean.setS2MaxVoltage(8.6f);
        }else {
            mExpertBean.setS2MaxVoltage(8.2f);
        }
        //s3
        mExpertBean.setS3Voltage(6.3f);
        //s5
        mExpertBean.setS5maximumVoltage(10f);
        mExpertBean.setS5minimumVoltage(6f);
        mExpertBean.setS5currentVoltage(7.5f);
        mExpertBean.setS5maximumTime(47f);
        mExpertBean.setS5theCurrentTime(19f);
        //s6
        mExpertBean.setS6currentVoltage(8f);
        //s8
        mExpertBean.setS8currentVoltage(8.2f);
        //s9
        mExpertBean.setS9currentVoltage(6.8f);

        // The preview is refreshed on every call, so the callers redraw it as a side effect.
        setPreviewDate(mExpertBean);
        return mExpertBean;
    }

    /**
     * Makes a deep copy through a Java serialization round trip, so later edits to mExpertBean do
     * not reach the copy. If serialization throws, the same instance is returned and the two beans
     * then always compare equal.
     */
    private DiyChargeExpertBean copyExpertBean(DiyChargeExpertBean bean) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(bean);
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            return (DiyChargeExpertBean) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return bean;
        }
    }

    /**
     * 退出保存数据
     */
    private void exitSaveData() {
        // Once the switch has been flipped an odd number of times, the save prompt is shown
        // without comparing any fields.
        if (isEdit) {
            setTips();
        } else {
            XLog.Log.d("1111", rawDataBean.getUpperLimitPulse() + "----" + mExpertBean.getUpperLimitPulse());
            XLog.Log.d("1111", rawDataBean.getPulseThreshold() + "----" + mExpertBean.getPulseThreshold());
            // Compares the boxed values one field at a time with equals. Fields left out of this
            // list, such as the step 5 maximum voltage, can change without triggering the prompt.
            if (rawDataBean.getS2MaxVoltage().equals(mExpertBean.getS2MaxVoltage()) //mSbV
                    && rawDataBean.getS2MaxCurrent().equals(mExpertBean.getS2MaxCurrent()) //mSbA
                    && rawDataBean.getCurrentVoltage().equals(mExpertBean.getCurrentVoltage())
                    && rawDataBean.getTheCurrentTime().equals(mExpertBean.getTheCurrentTime())
                    //s2
                    && rawDataBean.getUpperLimitPulse().equals(mExpertBean.getUpperLimitPulse())
                    && rawDataBean.getPulseThreshold().equals(mExpertBean.getPulseThreshold())
                    && rawDataBean.getS3Voltage().equals(mExpertBean.getS3Voltage())
                    //s5
                    && rawDataBean.getS5currentVoltage().equals(mExpertBean.getS5currentVoltage())
                    && rawDataBean.getS5theCurrentTime().equals(mExpertBean.getS5theCurrentTime())
                    //s6
                    && rawDataBean.getS6currentVoltage().equals(mExpertBean.getS6currentVoltage())
                    //s9
                    && rawDataBean.getS9currentVoltage().equals(mExpertBean.getS9currentVoltage())
                    && rawDataBean.getNumberCyycles().equals(mExpertBean.getNumberCyycles())
            ) {
                // Nothing differs, so the screen closes without posting the bean; onDestroy still
                // sends the what=13 message.
                finish();
            } else {
                setTips();
            }
        }
    }

    /**
     * 提示框
     */
    private void setTips() {
        // Cancel closes the screen without posting mExpertBean. Confirm saves the edits.
        ClassicDialog dialog = new ClassicDialog(mContext);
        dialog.setContentText(getString(R.string.save_current_data));
        dialog.setLeftTxt(R.string.lms_app_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In expert mode, confirming saves as the confirm button does, voltage checks
                // included. Otherwise it posts the edited bean and mDiyChargeBean under what=2,
                // then closes the screen.
                if (mExpertBean.getExpertMode()) {
                    dialog.dismiss();
                    // If a voltage check fails there, only the tip dialog appears and the screen
                    // stays open.
                    DiyChargeExpertActivity.this.onClick(findViewById(R.id.btn_confirm));
                    return;
                }
                DiyChargeDetailActivity.isUpdateMexperBean = true;
                EventBus.getDefault().post(mExpertBean);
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

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key release and consumed, so the screen closes only through
        // exitSaveData or the save dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            exitSaveData();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
