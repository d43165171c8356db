package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Stand-in for the MPAndroidChart 3.0 library (not served by Maven here): draws each entry of the
 * shown sets as a rectangle from 0 to its value, barWidth wide and centred on its x, in the set's
 * colours (repeating); a highlighted bar is overpainted in the highlight colour at alpha 120.
 */
public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return mData;
    }

    @Override
    protected float getXChartMin() {
        return mData.getXMin() - mData.getBarWidth() / 2f;
    }

    @Override
    protected float getXChartMax() {
        return mData.getXMax() + mData.getBarWidth() / 2f;
    }

    private RectF barRect(IBarDataSet set, BarEntry e) {
        float half = mData.getBarWidth() / 2f;
        float y = e.getY();
        return new RectF(xToPixel(e.getX() - half), yToPixel(Math.max(y, 0f), set.getAxisDependency()),
                xToPixel(e.getX() + half), yToPixel(Math.min(y, 0f), set.getAxisDependency()));
    }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                RectF r = barRect(set, set.getEntryForIndex(j));
                if (r.right < mViewPortHandler.contentLeft() || r.left > mViewPortHandler.contentRight()) {
                    continue;
                }
                mPaint.setColor(set.getColor(j));
                canvas.drawRect(r, mPaint);
            }
        }
    }

    @Override
    protected void drawHighlights(Canvas canvas) {
        if (!valuesToHighlight()) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        for (Highlight h : mIndicesToHighlight) {
            IBarDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null) {
                continue;
            }
            BarEntry e = set.getEntryForXValue(h.getX());
            if (e == null) {
                continue;
            }
            RectF r = barRect(set, e);
            h.setDraw(r.centerX(), e.getY() >= 0 ? r.top : r.bottom);
            if (!set.isVisible() || !set.isHighlightEnabled()) {
                continue;
            }
            int c = set.getHighLightColor();
            mPaint.setColor(Color.argb(120, Color.red(c), Color.green(c), Color.blue(c)));
            canvas.drawRect(r, mPaint);
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        List<IBarDataSet> sets = mData.getDataSets();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < sets.size(); i++) {
            IBarDataSet set = sets.get(i);
            if (!set.isVisible() || !set.isDrawValuesEnabled()) {
                continue;
            }
            mTextPaint.setTextSize(dp(9f));
            mTextPaint.setColor(Color.BLACK);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                RectF r = barRect(set, e);
                if (!mViewPortHandler.isInBoundsX(r.centerX())) {
                    continue;
                }
                String text = set.getValueFormatter().getFormattedValue(e.getY(), e, i, mViewPortHandler);
                if (text == null || text.isEmpty()) {
                    continue;
                }
                float y = e.getY() >= 0 ? r.top - dp(3f) : r.bottom + dp(3f) + mTextPaint.getTextSize();
                canvas.drawText(text, r.centerX(), y, mTextPaint);
            }
        }
    }

    /** The bar under the tap: the first shown, highlightable set with a bar spanning that x. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float xValue = pixelToX(x);
        List<IBarDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IBarDataSet set = sets.get(i);
            if (!set.isVisible() || !set.isHighlightEnabled()) {
                continue;
            }
            BarEntry e = set.getEntryForXValue(xValue);
            if (e != null && Math.abs(e.getX() - xValue) <= mData.getBarWidth() / 2f) {
                return new Highlight(e.getX(), e.getY(), i);
            }
        }
        return null;
    }
}
