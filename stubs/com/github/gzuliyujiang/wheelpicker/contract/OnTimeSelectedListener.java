package com.github.gzuliyujiang.wheelpicker.contract;

/**
 * Stand-in for the AndroidPicker WheelPicker library (not served by Maven here): told when any of
 * the time wheels comes to a new value.
 */
public interface OnTimeSelectedListener {
    void onTimeSelected(int hour, int minute, int second);
}
