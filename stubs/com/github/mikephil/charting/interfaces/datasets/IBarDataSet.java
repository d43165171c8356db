package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Stand-in for the MPAndroidChart 3.0 library (not served by Maven here): a data set drawn as
 * bars.
 */
public interface IBarDataSet extends IDataSet<BarEntry> {
}
