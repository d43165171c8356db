/*
 * Binds one step card of a custom charging setup to a shared DiyChargeExpertBean: the card's
 * sliders, labels, enable switch and help icon. The caller runs initView first, then setExpertBean
 * and setDifferentBattery, then setStep. setStep picks which rows are visible for step numbers 2
 * to 9, loads slider ranges and positions from the bean (scaled by 100), and installs slider
 * callbacks that write the chosen value back into the bean. Some callbacks also post the bean on
 * the default EventBus. The switch listener stores per-step enable flags in the same bean, keyed
 * by the step type that setStep last stored.
 */
package com.dorritro.tb6000.pro.module;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.DiyChargeExpertBean;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.widget.SeekBarAndText;
import com.dorritro.tb6000.pro.widget.SeekBarAndText1;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class DiyChargeStepModule {

    /**
     * Step type chosen by setStep and read again by the switch callback. If setStep is never
     * called, the switch writes the step-2 flag.
     */
    private int mStepType = 2;
    private TextView mTvName;
    private Switch mSwSwitch;
    private View mView;
    private SeekBarAndText mSbV, mSbTime, mSbLoop;
    private SeekBarAndText1 mSbA, mSbA1;
    private LinearLayout mLlV, mLlA, mLlTime, mLlLoop, mLlStep3;
    private RelativeLayout llStep4;

    /**
     * Shared with the caller by reference, so every slider and switch callback below changes the
     * caller's bean directly.
     */
    private DiyChargeExpertBean mExpertBean;
    private TextView tvStep2Name1, tvStep2Name2, tvStep2Name3, tvStep2Name6, tvCurrentA;
    private TextView tvStep4Name, tvStep6Name0,tv_step2_name1_unit,tv_step2_name2_unit,tv_step2_name6_unit;
    private TextView tvStep6Name1, tvStep6Name2, tvStep6Name3, tvStep6Name4, tvStep6Name5;
    /**
     * Read only inside setStep, so it must be set before setStep to affect the layout of steps 4
     * to 6 and step 8's branch is unaffected.
     */
    private boolean differentBattery = false;
    private float currentA;
    private ImageView imgExplain;

    SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Must run before any other method, because all of them dereference the views looked up here;
     * the lookups assume the inflated layout contains every id.
     */
    public void initView(View view) {
        mView = view;
        mTvName = mView.findViewById(R.id.tv_name);
        mSwSwitch = mView.findViewById(R.id.sw_diy_module_switch);
        mSbV = mView.findViewById(R.id.sb_v);
        mSbA = mView.findViewById(R.id.sb_a);
        mSbA1 = mView.findViewById(R.id.sb_a1);
        mSbTime = mView.findViewById(R.id.sb_time);
        mSbLoop = mView.findViewById(R.id.sb_loop);
        mLlV = mView.findViewById(R.id.ll_v);
        mLlA = mView.findViewById(R.id.ll_a);
        mLlTime = mView.findViewById(R.id.ll_time);
        mLlLoop = mView.findViewById(R.id.ll_loop);
        mLlStep3 = mView.findViewById(R.id.ll_step3);
        llStep4 = mView.findViewById(R.id.ll_step4);
        tvStep2Name1 = mView.findViewById(R.id.tv_step2_name1);
        tvStep2Name2 = mView.findViewById(R.id.tv_step2_name2);
        tvStep2Name3 = mView.findViewById(R.id.tv_step2_name3);
        tvStep4Name = mView.findViewById(R.id.tv_step4_name);
        tvStep6Name0 = mView.findViewById(R.id.tv_step6_name0);
        tv_step2_name1_unit = mView.findViewById(R.id.tv_step2_name1_unit);
        tv_step2_name2_unit = mView.findViewById(R.id.tv_step2_name2_unit);
        tv_step2_name6_unit = mView.findViewById(R.id.tv_step2_name6_unit);
        tvStep6Name1 = mView.findViewById(R.id.tv_step6_name1);
        tvStep6Name2 = mView.findViewById(R.id.tv_step6_name2);
        tvStep6Name3 = mView.findViewById(R.id.tv_step6_name3);
        tvStep6Name4 = mView.findViewById(R.id.tv_step6_name4);
        tvStep6Name5 = mView.findViewById(R.id.tv_step6_name5);
        tvStep2Name6 = mView.findViewById(R.id.tv_step2_name6);
        tvCurrentA = mView.findViewById(R.id.tv_currenta);
        imgExplain = mView.findViewById(R.id.img_explain);

        // The label comes from the top activity's resources, so a foreground activity must exist
        // when this runs.
        tvStep6Name0.setText(ActivityUtils.getTopActivity().getString(R.string.charging_electric_current));
        // Installs the switch callback once; it stays valid across later setStep calls because it
        // reads mStepType at the time the switch changes.
        listener();
    }

    /**
     * Must be called before setStep, which returns early without loading any slider when the bean
     * is still null.
     */
    public void setExpertBean(DiyChargeExpertBean bean) {
        this.mExpertBean = bean;
    }

    public void setTitle(String title) {
        mTvName.setText(title);
    }

    public void setVisiblity(boolean visiblity) {
        // GONE removes the card from layout measurement entirely, unlike INVISIBLE, so
        // neighbouring cards close the gap.
        mView.setVisibility(visiblity ? View.VISIBLE : View.GONE);
    }

    public void setDifferentBattery(boolean differentBattery) {
        this.differentBattery = differentBattery;
    }

    /**
     * Each branch sets visibility for only some containers, so visibility left by an earlier
     * setStep call on the same view stays unless the new branch overrides it.
     */
    public void setStep(final int step) {
        this.mStepType = step;
        // Runs before the null check, so the help icon works even when no bean has been set yet.
        setExplain(step);
        if (mExpertBean == null) return;
        if (currentA == 0) {
            currentA = 6;
        }
        // US symbols make the formatter below write '.' as the decimal mark, which matches the
        // dot-separated text that Float.valueOf parses in the slider callbacks.
        // One decimal place with the default HALF_EVEN rounding, so 10.0 formats as "10.0" and
        // 1.25 as "1.2".
        DecimalFormat f = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
        mSbV.setInfinity(false);
        // Clearing the voltage listener first means step types 4, 7 and 8, which install none, do
        // not keep the callback of a previous step that would write into another bean field.
        mSbV.setOnSeekBarTextChangeListener(null);
        if (mStepType == 2) {
            mLlStep3.setVisibility(View.GONE);
            // Slider positions are the bean value times 100, rounded; a maximum voltage of 10.0
            // gives a max of 1000, and a current voltage of 8.5 gives progress 850.
            mSbV.setMax(Math.round(mExpertBean.getMaximumVoltage() * 100));
            mSbV.setProgress(Math.round(mExpertBean.getCurrentVoltage() * 100));
            mSbV.setSeekBarMin(4);
            mSbV.setOnSeekBarTextChangeListener(new SeekBarAndText.OnSeekBarTextChangeListener() {
                @Override
                public void onProgressText(String s) {
                    // The shown text minus 4, the same number passed to setSeekBarMin, is stored,
                    // so the bean holds the value relative to that minimum; text "12.5" stores
                    // 8.5.
                    mExpertBean.setCurrentVoltage(Float.valueOf(s) - 4);
                }
            });
            mSbTime.setMax(Math.round(mExpertBean.getMaximumTime() * 100));
            mSbTime.setProgress(Math.round(mExpertBean.getTheCurrentTime() * 100));
            mSbTime.setSeekBarMin(1);
            mSbTime.setWithDecimal(true);
            mSbTime.setInfinity(true);
            mSbTime.setOnSeekBarTextChangeListener(new SeekBarAndText.OnSeekBarTextChangeListener() {
                @Override
                public void onProgressText(String s) {
                    if (s.equals("∞")) {
                        // The "∞" text stores the step's maximum time instead of a parsed number,
                        // because Float.valueOf would throw on that symbol.
                        mExpertBean.setTheCurrentTime(mExpertBean.getMaximumTime());
                    } else {
                        // Text "3.5" stores 2.5, matching the minimum of 1 given to this slider.
                        mExpertBean.setTheCurrentTime((Float.valueOf(s)) - 1);
                    }
                }
            });

            mSbA.setMax(10);
            mSbA.setProgress(Math.round(mExpertBean.getUpperLimitPulse()));
            mSbA.setSeekBarMin(1);
            mSbA.setOnSeekBarTextChangeListener(new SeekBarAndText.OnSeekBarTextChangeListener() {
                @Override
                public void onProgressText(String step1) {
                    // The text argument is ignored; the raw integer progress is stored as a float,
                    // and each change posts the whole bean on the EventBus.
                    mExpertBean.setUpperLimitPulse(Float.valueOf(mSbA.getProgress()));
                    EventBus.getDefault().post(mExpertBean);
                }
            });
            mSbA1.setMax(7);
            mSbA1.setProgress(Math.round(mExpertBean.getPulseThreshold()));
            mSbA1.setSeekBarMin(0.5f);
            mSbA1.setOnSeekBarTextChangeListener(new SeekBarAndText.OnSeekBarTextChangeListener() {
                @Override
                public void onProgressText(String step) {
                    // Same pattern as the upper pulse slider: the raw progress is stored and the
                    // bean is posted so subscribers see the new threshold.
                    mExpertBean.setPulseThreshold(Float.valueOf(mSbA1.getProgress()));
                    EventBus.getDefault().post(mExpertBean);
                }
            });
            tvStep2Name1.setText(ActivityUtils.getTopActivity().getString(R.string.charging_voltage));
            tv_step2_name1_unit.setText("V");
            tv_step2_name2_unit.setText("A");
            tv_step2_name6_unit.setText("A");
            tvStep2Name2.setText(ActivityUtils.getTopActivity().getString(R.string.diy_pulse_height));
            tvStep2Name6.setText(ActivityUtils.getTopActivity().getString(R.string.diy_pulse_low));
            tvStep2Name3.setText(ActivityUtils.getTopActivity().getString(R.string.charge_manage_continue_time) + "(h)");
            // Step 2 gives this label top padding, while step 5 passes 0 for top, so the label's
            // spacing differs between the two cards.
            tvStep2Name3.setPadding(dip2px(15), dip2px(15), dip2px(15), dip2px(15));
            mLlLoop.setVisibility(View.GONE);
            // setChecked can trigger the switch callback, which then writes this same flag back
            // for step type 2.
            mSwSwitch.setChecked(mExpertBean.getStep2Avalible());
            mSbA.setVisibility(View.VISIBLE);
        } else if (mStepType == 5) {
            tvStep4Name.setText(ActivityUtils.getTopActivity().getString(R.string.charging_electric_current));
            tvStep2Name1.setText(ActivityUtils.getTopActivity().getString(R.string.charging_voltage));
            tv_step2_name1_unit.setText("V");
            mSbV.setMax(Math.round(mExpertBean.getS5maximumVoltage() * 100));
            mSbV.setProgress(Math.round(mExpertBean.getS5currentVoltage() * 100));
            mSbV.setSeekBarMin(6);
            // Shows the step-2 maximum current plus one; getS2MaxCurrent 9 displays "10.0A".
            tvCurrentA.setText(f.format(mExpertBean.getS2MaxCurrent() + 1) + "A");
            mSbV.setOnSeekBarTextChangeListener(new SeekBarAndText.OnSeekBarTextChangeListener() {
                @Override
                public void onProgressText(String s) {
                    // Step 5 uses a minimum of 6, so text "14.4" stores 8.4 in the step-5 voltage.
                    mExpertBean.setS5currentVoltage(Float.valueOf(s) - 6);
                }
            });
            mSbTime.setMax(Math.round(mExpertBean.getS5maximumTime() * 100));
            mSbTime.setProgress(Math.round(mExpertBean.getS5theCurrentTime() * 100));
            mSbTime.setSeekBarMin(1);
            mSbTime.setWithDecimal(true);
            // Unlike step 2, step 5's time slider offers no "∞" value, so its callback always
            // parses a number.
            mSbTime.setInfinity(false);
            mSbTime.setOnSeekBarTextChangeListener(new SeekBarAndText.OnSeekBarTextChangeListener() {
                @Override
                public void onProgressText(String s) {
                    mExpertBean.setS5theCurrentTime((Float.valueOf(s)) - 1);
                }
            });
            tvStep2Name3.setText(ActivityUtils.getTopActivity().getString(R.string.charge_manage_continue_time) + "(h)");
            tvStep2Name3.setPadding(dip2px(15), 0, dip2px(15), dip2px(15));
            mLlA.setVisibility(View.GONE);
            mLlStep3.setVisibility(View.VISIBLE);
            mLlLoop.setVisibility(View.GONE);
            mSwSwitch.setChecked(mExpertBean.getStep5Avalible());
            // The time row is only shown here, never hidden, so without differentBattery it keeps
            // whatever visibility it already had.
            if (differentBattery) {
                mLlTime.setVisibility(View.VISIBLE);
            }
        } else if (mStepType == 6) {
            tvStep2Name1.setText(mView.getContext().getString(R.string.charging_voltage));
            tv_step2_name1_unit.setText("V");
            llStep4.setVisibility(View.VISIBLE);
            mLlStep3.setVisibility(View.GONE);
            mLlA.setVisibility(View.GONE);
            mLlTime.setVisibility(View.GONE);
            tvStep6Name3.setVisibility(View.GONE);
            tvStep6Name4.setVisibility(View.GONE);
            // Two current levels derived from the step-2 maximum: with getS2MaxCurrent 9 these
            // read "7.5A" and "5.0A".
            tvStep6Name1.setText(f.format((mExpertBean.getS2MaxCurrent() + 1) * 0.75) + "A");
            tvStep6Name2.setText(f.format((mExpertBean.getS2MaxCurrent() + 1) * 0.5) + "A");
            mSbV.setMax(Math.round(mExpertBean.getS5maximumVoltage() * 100));
            // The range uses the step-5 maximum voltage while the position comes from the step-6
            // voltage.
            mSbV.setProgress(Math.round(mExpertBean.getS6currentVoltage() * 100));
            mSbV.setSeekBarMin(6);
            mSbV.setOnSeekBarTextChangeListener(new SeekBarAndText.OnSeekBarTextChangeListener() {
                @Override
                public void onProgressText(String s) {
                    // Step 6 stores the text minus 6 and posts the bean, unlike steps 5 and 9,
                    // which only store.
                    mExpertBean.setS6currentVoltage(Float.valueOf(s) - 6);
                    EventBus.getDefault().post(mExpertBean);
                }
            });
            if (differentBattery) {
                tvStep6Name1.setText(f.format((mExpertBean.getS2MaxCurrent() + 1) * 0.75) + "A");
                tvStep6Name2.setText(f.format((mExpertBean.getS2MaxCurrent() + 1) * 0.5) + "A");
                mLlStep3.setVisibility(View.VISIBLE);
                // With differentBattery the voltage slider row is hidden and a fixed value is
                // shown instead: getS2MaxVoltage 8.4 plus 6 displays "14.4V".
                mLlV.setVisibility(View.GONE);
                tvStep4Name.setText(mView.getContext().getString(R.string.charging_voltage));
                tvCurrentA.setText(f.format(mExpertBean.getS2MaxVoltage() + 6) + "V");
            }
        } else if (mStepType == 3) {
            tvStep4Name.setText(ActivityUtils.getTopActivity().getString(R.string.charging_electric_current));
            tvStep2Name1.setText(ActivityUtils.getTopActivity().getString(R.string.charging_voltage));
            tv_step2_name1_unit.setText("V");
            mLlStep3.setVisibility(View.VISIBLE);
            mLlA.setVisibility(View.GONE);
            mLlTime.setVisibility(View.GONE);
            // Shows a quarter of the step-2 maximum current plus one, floored at 0.5A by
            // setCurrentMax.
            tvCurrentA.setText(f.format(setCurrentMax(mExpertBean)) + "A");
            mSbV.setOnSeekBarTextChangeListener(new SeekBarAndText.OnSeekBarTextChangeListener() {
                @Override
                public void onProgressText(String s) {
                    // Text minus 5.5 is computed in double and cast back; text "14.4" stores 8.9.
                    mExpertBean.setS3Voltage((float) (Float.valueOf(s) - 5.5));
                    EventBus.getDefault().post(mExpertBean);
                }
            });
            // Fixed max of 700, not read from the bean as in the other steps.
            mSbV.setMax(700);
            mSbV.setProgress(Math.round(mExpertBean.getS3Voltage() * 100));
            mSbV.setSeekBarMin(5.5f);
        } else if (mStepType == 4) {
            llStep4.setVisibility(View.VISIBLE);
            mLlStep3.setVisibility(View.VISIBLE);
            mLlV.setVisibility(View.GONE);
            mLlA.setVisibility(View.GONE);
            mLlTime.setVisibility(View.GONE);
            tvStep4Name.setText(ActivityUtils.getTopActivity().getString(R.string.charging_voltage));
            // Rebuilds the voltage from the stored step-3 offset: getS3Voltage 8.9 plus 5.5
            // displays "14.4V".
            tvCurrentA.setText(f.format(mExpertBean.getS3Voltage() + 5.5) + "V");
            // Three current levels side by side: a quarter (floored at 0.5), a half and three
            // quarters of getS2MaxCurrent plus one; with 9 they read "2.5A", "5.0A" and "7.5A".
            tvStep6Name1.setText(f.format(setCurrentMax(mExpertBean)) + "A");
            tvStep6Name2.setText(f.format((mExpertBean.getS2MaxCurrent() + 1) * 0.5) + "A");
            tvStep6Name4.setText(f.format((mExpertBean.getS2MaxCurrent() + 1) * 0.75) + "A");
            // Hides the step-3 row again after it was made visible above.
            if (differentBattery) {
                mLlStep3.setVisibility(View.GONE);
            }
        } else if (mStepType == 7 || mStepType == 8) {
            mLlV.setVisibility(View.GONE);
            mLlA.setVisibility(View.GONE);
            mLlTime.setVisibility(View.GONE);
            mLlStep3.setVisibility(View.VISIBLE);
            llStep4.setVisibility(View.VISIBLE);
            tvStep6Name3.setVisibility(View.GONE);
            tvStep6Name4.setVisibility(View.GONE);
            tvStep6Name5.setVisibility(View.GONE);
            // Only the first current label stays visible in steps 7 and 8; the others are hidden.
            tvStep6Name2.setVisibility(View.GONE);
            tvStep4Name.setText(mView.getContext().getString(R.string.charging_voltage));
            tvStep6Name0.setPadding(dip2px(15), 0, dip2px(15), 0);
            if (mStepType == 7) {
                // Step 7 shows step 6's stored voltage plus 6, so this text reflects whatever the
                // step-6 card last stored in the bean.
                tvCurrentA.setText(f.format(mExpertBean.getS6currentVoltage() + 6) + "V");
                tvStep6Name1.setText(f.format(setCurrentMax(mExpertBean)) + "A");
            } else {
                tvCurrentA.setText(f.format(mExpertBean.getS2MaxVoltage() + 6) + "V");
                // Step 8 uses one eighth of getS2MaxCurrent plus one: 9 gives 1.25, while 1 gives
                // 0.25, which the floor below raises to 0.5.
                double d = (mExpertBean.getS2MaxCurrent() + 1) * 0.125;
                if (d < 0.5) {
                    d = 0.5;
                }
                tvStep6Name1.setText(f.format(d) + "A");
            }
        } else if (mStepType == 9) {
            mLlStep3.setVisibility(View.GONE);
            mLlA.setVisibility(View.GONE);
            mLlTime.setVisibility(View.GONE);
            mLlLoop.setVisibility(View.VISIBLE);
            // The loop card shows and sets the step-8 enable flag rather than a flag of its own.
            mSwSwitch.setChecked(mExpertBean.getStep8Avalible());
            mSbLoop.setInfinity(true);
            mSbLoop.setWithDecimal(true);
            tvStep2Name1.setText(mView.getContext().getString(R.string.charging_voltage));
            tv_step2_name1_unit.setText("V");
            // The position is the rounded stored cycle count, without the times-100 scaling and
            // without a setMax call.
            mSbLoop.setProgress(Math.round(mExpertBean.getNumberCyycles()));
            mSbLoop.setOnSeekBarTextChangeListener(new SeekBarAndText.OnSeekBarTextChangeListener() {
                @Override
                public void onProgressText(String s) {
                    if (s.equals("∞")) {
                        // "∞" stores 3100; any other text is multiplied by 100, so "5" stores 500.
                        mExpertBean.setNumberCyycles(3100f);
                    } else {
                        mExpertBean.setNumberCyycles(Float.valueOf(s) * 100);
                    }
                }
            });

            mSbV.setMax(Math.round(mExpertBean.getS5maximumVoltage() * 100));
            // Range comes from the step-5 maximum, position from the step-9 voltage, and the
            // callback stores text minus 6.
            mSbV.setProgress(Math.round(mExpertBean.getS9currentVoltage() * 100));
            mSbV.setSeekBarMin(6);
            mSbV.setOnSeekBarTextChangeListener(new SeekBarAndText.OnSeekBarTextChangeListener() {
                @Override
                public void onProgressText(String s) {
                    mExpertBean.setS9currentVoltage(Float.valueOf(s) - 6);
                }
            });
        }
    }

    /**
     * 电流不低于0.5A
     *
     * @param mExpertBean
     */
    private double setCurrentMax(DiyChargeExpertBean mExpertBean) {
        // A quarter of getS2MaxCurrent plus one: 9 gives 2.5, 1 gives exactly 0.5, and 0 gives
        // 0.25, which is raised to 0.5.
        double maxCurrent = (mExpertBean.getS2MaxCurrent() + 1) * 0.25;
        if (maxCurrent < 0.5) {
            return 0.5;
        } else {
            return maxCurrent;
        }
    }

    private void setExplain(final int step) {
        // Each call replaces the icon's previous click listener, and the captured step picks the
        // help text; the lithium flag is read when clicked, not when setStep runs.
        imgExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ClassicDialog dialog = new ClassicDialog(mView.getContext());
                // Step values outside 2 to 9 leave the dialog's content text unset.
                switch (step) {
                    case 2:
                        dialog.setContentText(mView.getContext().getString(R.string.diy_tip_question_mark_1));
                        break;
                    case 3:
                        if (Constants.isLithiumBattery) {
                            dialog.setContentText(mView.getContext().getString(R.string.diy_tip_question_mark_9));
                        } else {
                            dialog.setContentText(mView.getContext().getString(R.string.diy_tip_question_mark_2));
                        }
                        break;
                    case 4:
                        if (Constants.isLithiumBattery) {
                            dialog.setContentText(mView.getContext().getString(R.string.diy_tip_question_mark_10));
                        } else {
                            dialog.setContentText(mView.getContext().getString(R.string.diy_tip_question_mark_3));
                        }
                        break;
                    case 5:
                        if (Constants.isLithiumBattery) {
                            dialog.setContentText(mView.getContext().getString(R.string.diy_tip_question_mark_11));
                        } else {
                            dialog.setContentText(mView.getContext().getString(R.string.diy_tip_question_mark_4));
                        }
                        break;
                    case 6:
                        if (Constants.isLithiumBattery) {
                            dialog.setContentText(mView.getContext().getString(R.string.diy_tip_question_mark_12));
                        } else {
                            dialog.setContentText(mView.getContext().getString(R.string.diy_tip_question_mark_5));
                        }
                        break;
                    case 7:
                        dialog.setContentText(mView.getContext().getString(R.string.diy_tip_question_mark_6));
                        break;
                    case 8:
                        dialog.setContentText(mView.getContext().getString(R.string.diy_tip_question_mark_7));
                        break;
                    case 9:
                        dialog.setContentText(mView.getContext().getString(R.string.diy_tip_question_mark_8));
                        break;
                }
                // The confirm button only dismisses the dialog; no other state changes.
                dialog.setRightTxtOrLeft(mView.getContext().getString(R.string.lms_app_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });


    }

    /**
     * Writes the switch state into the enable flag of the current step type. Only steps 2, 5, 7
     * and 8 have a flag here; step 9 writes the step-8 flag that its switch shows. setExpertBean
     * must be called before the switch can change, because the callback uses the bean without a
     * null check. setChecked in setStep can also fire this callback, which writes the bean's own
     * value back.
     */
    private void listener() {
        mSwSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (mStepType == 2) {
                    mExpertBean.setStep2Avalible(b);
                } else if (mStepType == 5) {
                    mExpertBean.setStep5Avalible(b);
                } else if (mStepType == 7) {
                    mExpertBean.setStep7Avalible(b);
                } else if (mStepType == 8 || mStepType == 9) {
                    mExpertBean.setStep8Avalible(b);
                }
            }
        });
    }

    // dip > px
    public int dip2px(float dpValue) {
        //获取当前手机的像素密度（1个dp对应几个px）
        float scale = ActivityUtils.getTopActivity().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 15dp at
        // density 1.5 is 22.5, plus 0.5 gives 23; at density 2.0 it gives 30.
        return (int) (dpValue * scale + 0.5f); // 四舍五入取整
    }

}
