package com.github.gzuliyujiang.wheelpicker.contract;

/**
 * Stand-in for the AndroidPicker WheelPicker library (not served by Maven here): told when the
 * number wheel comes to a new number (position is its index in the wheel's range).
 */
public interface OnNumberSelectedListener {
    void onNumberSelected(int position, Number item);
}
