package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

/**
 * Stand-in for the MPAndroidChart 3.0 library (not served by Maven here): a labelled list of
 * entries with its look.
 */
public interface IDataSet<T extends Entry> {
    String getLabel();

    void setLabel(String label);

    List<T> getValues();

    int getEntryCount();

    T getEntryForIndex(int index);

    T getEntryForXValue(float xValue);

    int getEntryIndex(T e);

    boolean addEntry(T e);

    boolean removeEntry(T e);

    void clear();

    void calcMinMax();

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();

    int getColor();

    int getColor(int index);

    List<Integer> getColors();

    boolean isVisible();

    void setVisible(boolean visible);

    boolean isHighlightEnabled();

    void setHighlightEnabled(boolean enabled);

    int getHighLightColor();

    boolean isDrawValuesEnabled();

    void setDrawValues(boolean enabled);

    IValueFormatter getValueFormatter();

    void setValueFormatter(IValueFormatter f);

    float getValueTextSize();

    int getValueTextColor();

    YAxis.AxisDependency getAxisDependency();
}
