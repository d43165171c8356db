package com.dorritro.tb6000.pro.bean;

/**
 * One row of AnimationAdapter: the X offsets in pixels where its line animation starts and ends.
 */
public class AnimatorBean {

    private int startPosition;
    private int endPosition;

    public AnimatorBean(int startPosition, int endPosition) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }
}
