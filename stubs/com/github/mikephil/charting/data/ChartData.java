/*
 * Holds a chart's data sets and keeps their combined x and y extremes, plus separate y extremes
 * per axis.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MPAndroidChart 3.0 library (not served by Maven here): the data sets of one
 * chart and their common extremes (all 0 while there is no entry).
 */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> mDataSets;
    private float mYMax;
    private float mYMin;
    private float mXMax;
    private float mXMin;
    private float mLeftYMax;
    private float mLeftYMin;
    private float mRightYMax;
    private float mRightYMin;

    public ChartData(List<T> sets) {
        mDataSets = sets == null ? new ArrayList<T>() : sets;
        notifyDataChanged();
    }

    /** Recomputes the extremes after entries were changed in the sets. */
    public void notifyDataChanged() {
        for (T set : mDataSets) {
            set.calcMinMax();
        }
        calcMinMax();
    }

    protected void calcMinMax() {
        mYMax = mLeftYMax = mRightYMax = -Float.MAX_VALUE;
        mYMin = mLeftYMin = mRightYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        boolean any = false;
        for (T set : mDataSets) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            any = true;
            mYMax = Math.max(mYMax, set.getYMax());
            mYMin = Math.min(mYMin, set.getYMin());
            mXMax = Math.max(mXMax, set.getXMax());
            mXMin = Math.min(mXMin, set.getXMin());
            if (set.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                mLeftYMax = Math.max(mLeftYMax, set.getYMax());
                mLeftYMin = Math.min(mLeftYMin, set.getYMin());
            } else {
                mRightYMax = Math.max(mRightYMax, set.getYMax());
                mRightYMin = Math.min(mRightYMin, set.getYMin());
            }
        }
        if (!any) {
            mYMax = mYMin = mXMax = mXMin = 0f;
        }
        // An axis without sets of its own follows the other one.
        if (mLeftYMax == -Float.MAX_VALUE) {
            mLeftYMax = mRightYMax == -Float.MAX_VALUE ? mYMax : mRightYMax;
            mLeftYMin = mRightYMin == Float.MAX_VALUE ? mYMin : mRightYMin;
        }
        if (mRightYMax == -Float.MAX_VALUE) {
            mRightYMax = mLeftYMax;
            mRightYMin = mLeftYMin;
        }
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        if (index < 0 || index >= mDataSets.size()) {
            return null;
        }
        return mDataSets.get(index);
    }

    /** Adds e to the set at dataSetIndex and widens the extremes to include it. */
    @SuppressWarnings("unchecked")
    public void addEntry(Entry e, int dataSetIndex) {
        if (dataSetIndex < 0 || dataSetIndex >= mDataSets.size()) {
            return;
        }
        IDataSet<Entry> set = (IDataSet<Entry>) mDataSets.get(dataSetIndex);
        if (set.addEntry(e)) {
            calcMinMax();
        }
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** The entry of the highlighted set whose x is closest to the highlight's. */
    public Entry getEntryForHighlight(Highlight highlight) {
        // This stub returns the set's nearest-x entry, where the library returns only an entry at
        // exactly the highlight's x whose y matches the highlight's y, and null otherwise.
        T set = getDataSetByIndex(highlight.getDataSetIndex());
        return set == null ? null : set.getEntryForXValue(highlight.getX());
    }

    public float getYMax() {
        return mYMax;
    }

    public float getYMin(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftYMin : mRightYMin;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftYMax : mRightYMax;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }
}
