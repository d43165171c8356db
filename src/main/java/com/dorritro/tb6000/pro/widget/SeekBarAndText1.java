package com.dorritro.tb6000.pro.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SeekBarAndText in half steps: each progress step adds 0.5 to the minimum, so progress 3 with
 * minimum 0.5 shows "2.0" (pulse limits, supply voltage).
 */
public class SeekBarAndText1 extends SeekBarAndText {

    public SeekBarAndText1(Context context) {
        super(context);
    }

    public SeekBarAndText1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getValue() {
        return getProgress() * 0.5f + minValue;
    }
}
