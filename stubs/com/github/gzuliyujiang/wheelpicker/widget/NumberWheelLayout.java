package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.OnNumberSelectedListener;

/**
 * Stand-in for the AndroidPicker WheelPicker library (not served by Maven here): one wheel of
 * whole numbers (an android.widget.NumberPicker). The range comes from the layout's android:min
 * and android:max (0 and 99 when absent).
 */
public class NumberWheelLayout extends LinearLayout {
    private static final int[] RANGE_ATTRS = {android.R.attr.max, android.R.attr.min};

    private final NumberPicker mWheel;
    private OnNumberSelectedListener mListener;

    public NumberWheelLayout(Context context) {
        this(context, null);
    }

    public NumberWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, RANGE_ATTRS);
        int max = a.getInt(0, 99);
        int min = a.getInt(1, 0);
        a.recycle();
        mWheel = new NumberPicker(context);
        mWheel.setMinValue(min);
        mWheel.setMaxValue(max);
        mWheel.setWrapSelectorWheel(false);
        mWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mListener != null) {
                    mListener.onNumberSelected(newVal - picker.getMinValue(), newVal);
                }
            }
        });
        addView(mWheel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Turns the wheel to this number (a Number; kept within the range) without telling the listener. */
    public void setDefaultValue(Object value) {
        int v = ((Number) value).intValue();
        mWheel.setValue(Math.max(mWheel.getMinValue(), Math.min(mWheel.getMaxValue(), v)));
    }

    public void setOnNumberSelectedListener(OnNumberSelectedListener listener) {
        mListener = listener;
    }
}
