package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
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
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Stand-in for the MPAndroidChart 3.0 library (not served by Maven here): the base of every
 * chart. A plain View that keeps its data, highlights and parts (legend, description, marker)
 * and draws them; without data it shows the no-data text.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    protected boolean mTouchEnabled = true;
    protected boolean mHighLightPerTapEnabled = true;
    protected boolean mDrawMarkers = true;
    protected IMarker mMarker;
    protected Highlight[] mIndicesToHighlight;
    protected OnChartValueSelectedListener mSelectionListener;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected float mExtraBottomOffset = 0f;
    protected int mMaxVisibleCount = 100;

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

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() == 0;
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

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    /** A MarkerView without a chart gets this one, so it can read the chart's data. */
    public void setMarker(IMarker marker) {
        mMarker = marker;
        if (marker instanceof MarkerView && ((MarkerView) marker).getChartView() == null) {
            ((MarkerView) marker).setChartView(this);
        }
    }

    public void setMarkerView(IMarker marker) {
        setMarker(marker);
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    /** Values are written beside points/bars only while at most this many entries are shown. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /** In dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public float getExtraBottomOffset() {
        return mExtraBottomOffset;
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    /** Highlights h (null clears), without telling the selection listener. */
    public void highlightValue(Highlight high) {
        highlightValue(high, false);
    }

    /** Highlights the entry of the given set closest to x; a negative index clears. */
    public void highlightValue(float x, int dataSetIndex) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) {
            highlightValue(null, false);
            return;
        }
        Entry e = mData.getDataSetByIndex(dataSetIndex).getEntryForXValue(x);
        highlightValue(e == null ? null : new Highlight(e.getX(), e.getY(), dataSetIndex), false);
    }

    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high != null && mData != null) {
            e = mData.getEntryForHighlight(high);
        }
        if (e == null) {
            high = null;
            mIndicesToHighlight = null;
        } else {
            mIndicesToHighlight = new Highlight[]{high};
        }
        if (callListener && mSelectionListener != null) {
            if (high == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, high);
            }
        }
        invalidate();
    }

    /** Grows the values from the bottom over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Reveals the entries from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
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
        float form = dp(mLegend.getFormSize());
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
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case RIGHT:
                x = region.right - dp(mLegend.getXOffset()) - size[0];
                break;
            case CENTER:
                x = region.centerX() - size[0] / 2f;
                break;
            default:
                x = region.left + dp(mLegend.getXOffset());
                break;
        }
        float y;
        switch (mLegend.getVerticalAlignment()) {
            case TOP:
                y = region.top + dp(mLegend.getYOffset());
                break;
            case CENTER:
                y = region.centerY() - size[1] / 2f;
                break;
            default:
                y = region.bottom - dp(mLegend.getYOffset()) - size[1];
                break;
        }
        float form = dp(mLegend.getFormSize());
        float lineHeight = Math.max(form, mTextPaint.getFontSpacing());
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float startX = x;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (IDataSet<? extends Entry> set : sets) {
            float centerY = y + lineHeight / 2f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor());
            switch (mLegend.getForm()) {
                case CIRCLE:
                    canvas.drawCircle(x + form / 2f, centerY, form / 2f, mPaint);
                    break;
                case LINE:
                    mPaint.setStrokeWidth(dp(2f));
                    canvas.drawLine(x, centerY, x + form, centerY, mPaint);
                    break;
                case NONE:
                case EMPTY:
                    break;
                default:
                    canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, mPaint);
                    break;
            }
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
        if (!mDescription.isEnabled() || mDescription.getText() == null || mDescription.getText().isEmpty()) {
            return;
        }
        mTextPaint.setTextSize(dp(mDescription.getTextSize()));
        mTextPaint.setColor(mDescription.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription.getText(), mViewPortHandler.contentRight() - dp(mDescription.getXOffset()),
                mViewPortHandler.contentBottom() - dp(mDescription.getYOffset()), mTextPaint);
    }

    /** Draws the marker at each highlight of a shown set; the subclass stored the pixel. */
    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !mDrawMarkers || !valuesToHighlight()) {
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
