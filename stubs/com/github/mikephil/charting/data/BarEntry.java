package com.github.mikephil.charting.data;

/**
 * Stand-in for the MPAndroidChart 3.0 library (not served by Maven here): one bar's value.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
