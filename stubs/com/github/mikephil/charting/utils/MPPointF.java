package com.github.mikephil.charting.utils;

/**
 * Stand-in for the MPAndroidChart 3.0 library (not served by Maven here): a point in pixels.
 */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
