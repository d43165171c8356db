package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MPAndroidChart 3.0 library (not served by Maven here): an axis's range, label
 * placement and look. The range comes from the data unless a minimum or maximum is set.
 */
public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter mAxisValueFormatter;
    protected int mGridColor = Color.GRAY;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected int mLabelCount = 6;
    protected boolean mForceLabels = false;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled = false;
    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;
    protected float mAxisMinimum = 0f;
    protected float mAxisMaximum = 0f;
    /** Decimal digits of the last label interval, used by the default formatter. */
    private int mDecimals = 0;

    private final IAxisValueFormatter mDefaultFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            StringBuilder pattern = new StringBuilder("#0");
            for (int i = 0; i < mDecimals; i++) {
                pattern.append(i == 0 ? ".0" : "0");
            }
            return new DecimalFormat(pattern.toString()).format(value);
        }
    };

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mAxisValueFormatter == null ? mDefaultFormatter : mAxisValueFormatter;
    }

    public String getFormattedLabel(float value) {
        return getValueFormatter().getFormattedValue(value, this);
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    /** With force, exactly count labels are spread evenly from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /** The smallest step between two labels; setting it turns the limit on. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public float getAxisRange() {
        return Math.abs(mAxisMaximum - mAxisMinimum);
    }

    /**
     * Sets the range from the data's extremes; a set minimum or maximum wins. An empty range is
     * widened by one on each side.
     */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        if (Math.abs(max - min) == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
    }

    /**
     * The values that get a label between min and max: a round step near range/labelCount (at
     * least the granularity when that is on), or labelCount even steps when forced.
     */
    public float[] computeLabelValues(float min, float max) {
        List<Float> values = new ArrayList<>();
        double range = max - min;
        if (mLabelCount <= 0 || range <= 0 || Double.isInfinite(range) || Double.isNaN(range)) {
            return new float[]{min};
        }
        double interval;
        if (mForceLabels) {
            interval = mLabelCount > 1 ? range / (mLabelCount - 1) : range;
            for (int i = 0; i < mLabelCount; i++) {
                values.add((float) (min + i * interval));
            }
        } else {
            double raw = range / mLabelCount;
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double ratio = raw / magnitude;
            double nice = ratio <= 1 ? 1 : ratio <= 2 ? 2 : ratio <= 5 ? 5 : 10;
            interval = nice * magnitude;
            if (mGranularityEnabled && interval < mGranularity) {
                interval = mGranularity;
            }
            double first = Math.ceil(min / interval) * interval;
            for (double v = first; v <= max + interval * 1e-6; v += interval) {
                // Adding 0 turns a -0 (from ceil of a small negative) into 0.
                values.add((float) v + 0f);
            }
        }
        mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }
}
