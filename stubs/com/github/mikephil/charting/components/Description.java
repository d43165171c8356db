package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart 3.0 library (not served by Maven here): the text the chart
 * draws in its bottom-right corner ("Description Label") unless it is disabled.
 */
public class Description extends ComponentBase {

    public Description() {
        mTextSize = 8f;
    }
}
