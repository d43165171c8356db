package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart 3.0 library (not served by Maven here): the text drawn in the
 * chart's bottom-right corner.
 */
public class Description extends ComponentBase {
    private String text = "Description Label";

    public Description() {
        mTextSize = 8f;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
