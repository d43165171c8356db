package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.OnTimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;

import java.util.Locale;

/**
 * Stand-in for the AndroidPicker WheelPicker library (not served by Maven here): 24-hour time
 * wheels (android.widget.NumberPicker) for hour, minute and, in mode 1, second.
 */
public class TimeWheelLayout extends LinearLayout {
    /** 24-hour wheels without seconds. */
    public static final int HOUR_24_NO_SECOND = 0;
    /** 24-hour wheels with seconds. */
    public static final int HOUR_24_HAS_SECOND = 1;

    private final NumberPicker mHourWheel;
    private final NumberPicker mMinuteWheel;
    private final NumberPicker mSecondWheel;
    private boolean mResetWhenLinkage = true;
    private OnTimeSelectedListener mListener;

    public TimeWheelLayout(Context context) {
        this(context, null);
    }

    public TimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mHourWheel = addWheel(context, 23);
        mMinuteWheel = addWheel(context, 59);
        mSecondWheel = addWheel(context, 59);
        mSecondWheel.setVisibility(View.GONE);
    }

    private NumberPicker addWheel(Context context, int max) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onWheelChanged(picker);
            }
        });
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** A new hour puts minute and second back to 0 when linkage reset is on. */
    private void onWheelChanged(NumberPicker picker) {
        if (picker == mHourWheel && mResetWhenLinkage) {
            mMinuteWheel.setValue(0);
            mSecondWheel.setValue(0);
        }
        if (mListener != null) {
            mListener.onTimeSelected(mHourWheel.getValue(), mMinuteWheel.getValue(), getSelectedSecond());
        }
    }

    private int getSelectedSecond() {
        return mSecondWheel.getVisibility() == View.VISIBLE ? mSecondWheel.getValue() : 0;
    }

    /** HOUR_24_NO_SECOND (0) or HOUR_24_HAS_SECOND (1): whether the second wheel is shown. */
    public void setTimeMode(int timeMode) {
        mSecondWheel.setVisibility(timeMode == HOUR_24_HAS_SECOND ? View.VISIBLE : View.GONE);
    }

    /** Turns the wheels to this time without telling the listener. */
    public void setDefaultValue(TimeEntity time) {
        mHourWheel.setValue(time.getHour());
        mMinuteWheel.setValue(time.getMinute());
        mSecondWheel.setValue(time.getSecond());
    }

    public void setResetWhenLinkage(boolean resetWhenLinkage) {
        mResetWhenLinkage = resetWhenLinkage;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        mListener = listener;
    }
}
