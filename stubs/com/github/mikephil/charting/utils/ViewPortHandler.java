package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Stand-in for the MPAndroidChart 3.0 library (not served by Maven here): the chart's plot area
 * and which part of the data it shows. The shown part is kept as fractions of the full axis
 * ranges: scale s shows 1/s of a range, starting at the low fraction.
 */
public class ViewPortHandler {
    private final RectF mContentRect = new RectF();
    private float mChartWidth;
    private float mChartHeight;
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private float mLowX = 0f;
    private float mLowY = 0f;
    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    /** The fraction of the x range at the left edge of the plot area. */
    public float getLowX() {
        return mLowX;
    }

    /** The fraction of the y range at the bottom edge of the plot area. */
    public float getLowY() {
        return mLowY;
    }

    /** Limits of the x scale (never below 1: the chart does not zoom out past all the data). */
    public void setMinMaxScaleX(float minScaleX, float maxScaleX) {
        mMinScaleX = Math.max(1f, minScaleX);
        mMaxScaleX = Math.max(mMinScaleX, maxScaleX);
        limit();
    }

    public void setLow(float lowX, float lowY) {
        mLowX = lowX;
        mLowY = lowY;
        limit();
    }

    /** Scales by the factors, keeping the data under the pixel (px, py) where it is. */
    public void zoom(float factorX, float factorY, float px, float py) {
        float fx = contentWidth() > 0 ? (px - contentLeft()) / contentWidth() : 0f;
        float fy = contentHeight() > 0 ? (contentBottom() - py) / contentHeight() : 0f;
        fx = Math.max(0f, Math.min(1f, fx));
        fy = Math.max(0f, Math.min(1f, fy));
        float anchorX = mLowX + fx / mScaleX;
        float anchorY = mLowY + fy / mScaleY;
        mScaleX *= factorX;
        mScaleY *= factorY;
        limit();
        mLowX = anchorX - fx / mScaleX;
        mLowY = anchorY - fy / mScaleY;
        limit();
    }

    /** Moves the shown part by a pixel distance (a drag to the right shows smaller x). */
    public void translate(float dxPx, float dyPx) {
        if (contentWidth() > 0) {
            mLowX -= dxPx / contentWidth() / mScaleX;
        }
        if (contentHeight() > 0) {
            mLowY += dyPx / contentHeight() / mScaleY;
        }
        limit();
    }

    private void limit() {
        mScaleX = Math.max(mMinScaleX, Math.min(mMaxScaleX, mScaleX));
        mScaleY = Math.max(1f, mScaleY);
        mLowX = Math.max(0f, Math.min(1f - 1f / mScaleX, mLowX));
        mLowY = Math.max(0f, Math.min(1f - 1f / mScaleY, mLowY));
    }

    /** Pixel x of a value on an axis running from min to max. */
    public float valueToPixelX(float value, float min, float max) {
        float range = max - min;
        float f = range == 0 ? 0f : (value - min) / range;
        return contentLeft() + (f - mLowX) * mScaleX * contentWidth();
    }

    /** Pixel y of a value on an axis running from min (bottom) to max (top). */
    public float valueToPixelY(float value, float min, float max) {
        float range = max - min;
        float f = range == 0 ? 0f : (value - min) / range;
        return contentBottom() - (f - mLowY) * mScaleY * contentHeight();
    }

    /** The axis value at pixel x. */
    public float pixelToValueX(float px, float min, float max) {
        float f = contentWidth() > 0 ? mLowX + (px - contentLeft()) / contentWidth() / mScaleX : mLowX;
        return min + f * (max - min);
    }

    public boolean isInBoundsX(float px) {
        return px >= contentLeft() - 1f && px <= contentRight() + 1f;
    }

    public boolean isInBoundsY(float py) {
        return py >= contentTop() - 1f && py <= contentBottom() + 1f;
    }
}
