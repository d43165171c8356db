package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for the MPAndroidChart 3.0 library (not served by Maven here): draws each shown data
 * set as a line through its entries (straight, stepped or curved per the set's mode), with
 * optional fill, circles and values; a highlight is drawn as a cross of lines.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return mData;
    }

    private int shownCount(ILineDataSet set) {
        return (int) Math.ceil(set.getEntryCount() * mPhaseX);
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<ILineDataSet> sets = mData.getDataSets();
        for (ILineDataSet set : sets) {
            int count = shownCount(set);
            if (!set.isVisible() || count == 0) {
                continue;
            }
            Path path = new Path();
            float firstX = 0f;
            float prevX = 0f;
            float prevY = 0f;
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                float px = xToPixel(e.getX());
                float py = yToPixel(e.getY() * mPhaseY, set.getAxisDependency());
                if (j == 0) {
                    path.moveTo(px, py);
                    firstX = px;
                } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                    path.lineTo(px, prevY);
                    path.lineTo(px, py);
                } else if (set.getMode() == LineDataSet.Mode.LINEAR) {
                    path.lineTo(px, py);
                } else {
                    float midX = prevX + (px - prevX) / 2f;
                    path.cubicTo(midX, prevY, midX, py, px, py);
                }
                prevX = px;
                prevY = py;
            }
            if (set.isDrawFilledEnabled()) {
                float bottom = mViewPortHandler.contentBottom();
                Path fill = new Path(path);
                fill.lineTo(prevX, bottom);
                fill.lineTo(firstX, bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, mPaint);
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                for (int j = 0; j < count; j++) {
                    Entry e = set.getEntryForIndex(j);
                    mPaint.setColor(set.getCircleColor(j));
                    canvas.drawCircle(xToPixel(e.getX()), yToPixel(e.getY() * mPhaseY, set.getAxisDependency()),
                            dp(set.getCircleRadius()), mPaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlights(Canvas canvas) {
        if (!valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null) {
                continue;
            }
            Entry e = set.getEntryForXValue(h.getX());
            if (e == null) {
                continue;
            }
            float px = xToPixel(e.getX());
            float py = yToPixel(e.getY() * mPhaseY, set.getAxisDependency());
            h.setDraw(px, py);
            if (!set.isVisible() || !set.isHighlightEnabled()) {
                continue;
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getHighLightColor());
            mPaint.setStrokeWidth(dp(1f));
            canvas.drawLine(px, mViewPortHandler.contentTop(), px, mViewPortHandler.contentBottom(), mPaint);
            canvas.drawLine(mViewPortHandler.contentLeft(), py, mViewPortHandler.contentRight(), py, mPaint);
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        List<ILineDataSet> sets = mData.getDataSets();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            if (!set.isVisible() || !set.isDrawValuesEnabled()) {
                continue;
            }
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            mTextPaint.setColor(set.getValueTextColor());
            int count = shownCount(set);
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                float px = xToPixel(e.getX());
                float py = yToPixel(e.getY() * mPhaseY, set.getAxisDependency());
                if (!mViewPortHandler.isInBoundsX(px) || !mViewPortHandler.isInBoundsY(py)) {
                    continue;
                }
                String text = set.getValueFormatter().getFormattedValue(e.getY(), e, i, mViewPortHandler);
                if (text != null && !text.isEmpty()) {
                    canvas.drawText(text, px, py - dp(set.getCircleRadius() + 3f), mTextPaint);
                }
            }
        }
    }

    /** Per shown, highlightable set the entry nearest in x; of those the one nearest in y. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float xValue = pixelToX(x);
        Highlight best = null;
        float bestXDist = Float.MAX_VALUE;
        float bestYDist = Float.MAX_VALUE;
        List<ILineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            if (!set.isVisible() || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(xValue);
            if (e == null) {
                continue;
            }
            float xDist = Math.abs(e.getX() - xValue);
            float yDist = Math.abs(yToPixel(e.getY(), set.getAxisDependency()) - y);
            if (xDist < bestXDist || (xDist == bestXDist && yDist < bestYDist)) {
                best = new Highlight(e.getX(), e.getY(), i);
                bestXDist = xDist;
                bestYDist = yDist;
            }
        }
        return best;
    }
}
