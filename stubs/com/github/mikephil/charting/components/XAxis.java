package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart 3.0 library (not served by Maven here): the horizontal axis.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public XAxis() {
        mYOffset = 4f;
    }

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
