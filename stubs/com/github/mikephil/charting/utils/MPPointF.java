package com.github.mikephil.charting.utils;

/**
 * Stand-in for the MPAndroidChart 3.0 library (not served by Maven here): a point in pixels.
 */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
