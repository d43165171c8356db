package com.github.mikephil.charting.data;

/**
 * Stand-in for the MPAndroidChart 3.0 library (not served by Maven here): one value of a data
 * set, with an optional attached object.
 */
public class Entry {
    private final float x;
    private final float y;
    private Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
