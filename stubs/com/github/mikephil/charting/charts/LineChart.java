/*
 * Draws each visible set's entries as a path, then highlight crosses and value labels, and picks a
 * highlight from a touch point. In this stub the path is always made of straight segments, whereas
 * the library's LineChart also has stepped and cubic modes.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for the MPAndroidChart 3.0 library (not served by Maven here): draws each shown data
 * set as straight lines through its entries, with optional circles and values; a highlight is
 * drawn as a cross of lines.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<ILineDataSet> sets = mData.getDataSets();
        for (ILineDataSet set : sets) {
            int count = set.getEntryCount();
            if (!set.isVisible() || count == 0) {
                continue;
            }
            Path path = new Path();
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                float px = xToPixel(e.getX());
                float py = yToPixel(e.getY(), set.getAxisDependency());
                if (j == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, mPaint);
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                // Circles get one fixed colour and a 4 dp radius here, where the library uses each
                // set's circle colours and circle radius.
                mPaint.setColor(Color.rgb(140, 234, 255));
                for (int j = 0; j < count; j++) {
                    Entry e = set.getEntryForIndex(j);
                    canvas.drawCircle(xToPixel(e.getX()), yToPixel(e.getY(), set.getAxisDependency()), dp(4f), mPaint);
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
            float py = yToPixel(e.getY(), set.getAxisDependency());
            h.setDraw(px, py);
            if (!set.isVisible() || !set.isHighlightEnabled()) {
                continue;
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getHighLightColor());
            // The cross is always 1 dp wide with both lines drawn here, where the library uses the
            // set's highlight line width and can switch off either line.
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
            // This stub draws all values in fixed 9 dp black, where the library uses the set's
            // value text size and value colours.
            mTextPaint.setTextSize(dp(9f));
            mTextPaint.setColor(Color.BLACK);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float px = xToPixel(e.getX());
                float py = yToPixel(e.getY(), set.getAxisDependency());
                if (!mViewPortHandler.isInBoundsX(px) || !mViewPortHandler.isInBoundsY(py)) {
                    continue;
                }
                String text = set.getValueFormatter().getFormattedValue(e.getY(), e, i, mViewPortHandler);
                if (text != null && !text.isEmpty()) {
                    canvas.drawText(text, px, py - dp(7f), mTextPaint);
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
