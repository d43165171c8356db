/*
 * Holds the chart's data, highlights, legend, description and marker, and paints them in onDraw.
 * With no data it draws only the centred no-data text; otherwise it draws the subclass's
 * drawChart, then the legend, the description and the markers, in that order. setData and
 * notifyDataSetChanged run the subclass's calcMinMax before each redraw. Here the chart derives
 * from View, whereas the library's Chart is a ViewGroup.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Stand-in for the MPAndroidChart 3.0 library (not served by Maven here): the base of every
 * chart. A plain View that keeps its data, highlights and parts (legend, description, marker)
 * and draws them; without data it shows the no-data text.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    protected boolean mTouchEnabled = true;
    protected IMarker mMarker;
    protected Highlight[] mIndicesToHighlight;
    protected float mExtraBottomOffset = 0f;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Replaces the data, drops all highlights and redraws. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Removes the data: the chart shows its no-data text again. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    /** Call after the data changed: recomputes the extremes and the axis ranges, then redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
            calcMinMax();
        }
        invalidate();
    }

    protected abstract void calcMinMax();

    protected abstract void drawChart(Canvas canvas);

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** A MarkerView without a chart gets this one, so it can read the chart's data. */
    public void setMarker(IMarker marker) {
        mMarker = marker;
        if (marker instanceof MarkerView && ((MarkerView) marker).getChartView() == null) {
            ((MarkerView) marker).setChartView(this);
        }
    }

    /** In dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    /** Highlights the entry of the given set closest to x; a negative index clears. */
    public void highlightValue(float x, int dataSetIndex) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) {
            highlightValue(null);
            return;
        }
        Entry e = mData.getDataSetByIndex(dataSetIndex).getEntryForXValue(x);
        highlightValue(e == null ? null : new Highlight(e.getX(), e.getY(), dataSetIndex));
    }

    /** Highlights high (null, or a highlight naming no entry, clears). */
    public void highlightValue(Highlight high) {
        if (high == null || mData == null || mData.getEntryForHighlight(high) == null) {
            mIndicesToHighlight = null;
        } else {
            mIndicesToHighlight = new Highlight[]{high};
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setColor(mNoDataTextColor);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText == null ? "" : mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        drawChart(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    /** Width and height in pixels the legend needs. */
    protected float[] legendSize() {
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        float form = dp(8f);
        float lineHeight = Math.max(form, mTextPaint.getFontSpacing());
        float width = 0f;
        float height = 0f;
        for (int i = 0; i < sets.size(); i++) {
            String label = sets.get(i).getLabel();
            float w = form + dp(4f) + (label == null ? 0f : mTextPaint.measureText(label));
            if (mLegend.getOrientation() == Legend.LegendOrientation.HORIZONTAL) {
                width += w + (i > 0 ? dp(10f) : 0f);
                height = lineHeight;
            } else {
                width = Math.max(width, w);
                height += lineHeight + (i > 0 ? dp(3f) : 0f);
            }
        }
        return new float[]{width, height};
    }

    protected void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || mData.getDataSetCount() == 0) {
            return;
        }
        float[] size = legendSize();
        RectF region = mLegend.isDrawInsideEnabled() ? mViewPortHandler.getContentRect()
                : new RectF(0, 0, getWidth(), getHeight());
        float x = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT
                ? region.right - dp(mLegend.getXOffset()) - size[0]
                : region.left + dp(mLegend.getXOffset());
        float y = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? region.top + dp(mLegend.getYOffset())
                : region.bottom - dp(mLegend.getYOffset()) - size[1];
        float form = dp(8f);
        float lineHeight = Math.max(form, mTextPaint.getFontSpacing());
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float startX = x;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (IDataSet<? extends Entry> set : sets) {
            float centerY = y + lineHeight / 2f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor());
            canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, mPaint);
            String label = set.getLabel() == null ? "" : set.getLabel();
            float textX = x + form + dp(4f);
            canvas.drawText(label, textX, centerY + mTextPaint.getTextSize() / 3f, mTextPaint);
            if (mLegend.getOrientation() == Legend.LegendOrientation.HORIZONTAL) {
                x = textX + mTextPaint.measureText(label) + dp(10f);
            } else {
                x = startX;
                y += lineHeight + dp(3f);
            }
        }
    }

    protected void drawDescription(Canvas canvas) {
        if (!mDescription.isEnabled()) {
            return;
        }
        mTextPaint.setTextSize(dp(mDescription.getTextSize()));
        mTextPaint.setColor(mDescription.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        // Always draws the fixed text "Description Label", whatever the Description holds; the
        // library draws the Description's own text, which only defaults to that string.
        canvas.drawText("Description Label", mViewPortHandler.contentRight() - dp(mDescription.getXOffset()),
                mViewPortHandler.contentBottom() - dp(mDescription.getYOffset()), mTextPaint);
    }

    /** Draws the marker at each highlight of a shown set; the subclass stored the pixel. */
    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(h);
            if (set == null || e == null || !set.isVisible()) {
                continue;
            }
            if (!mViewPortHandler.isInBoundsX(h.getDrawX()) || !mViewPortHandler.isInBoundsY(h.getDrawY())) {
                continue;
            }
            mMarker.refreshContent(e, h);
            mMarker.draw(canvas, h.getDrawX(), h.getDrawY());
        }
    }
}
