package com.dorritro.tb6000.pro.utils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.dorritro.tb6000.pro.widget.ChemicalsTrendMarker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Live line chart of the charging values: one line per name (power, current, voltage in
 * BatteryFragment), a point added per call to addEntry, the x axis labelled with the time of each
 * point. Either the first line is shown, or all the others.
 */
public class DynamicLineChartManager {
    /** Points in view at once; the chart scrolls to the newest. */
    private static final int VISIBLE_POINTS = 30;

    private final LineChart lineChart;
    private final LineData lineData;
    /** "yyyy-MM-dd HH:mm:ss" of each point, indexed by x. */
    private final List<String> times = new ArrayList<>();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public DynamicLineChartManager(LineChart lineChart, List<String> names, List<Integer> colors) {
        this.lineChart = lineChart;
        IAxisValueFormatter timeFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = Math.round(value);
                if (index < 0 || index >= times.size()) {
                    return "";
                }
                // Only the time of day: "2024-05-01 12:30:05" gives "12:30:05".
                return times.get(index).split(" ")[1];
            }
        };

        lineChart.getDescription().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setTouchEnabled(true);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(timeFormatter);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        lineChart.getAxisRight().setEnabled(false);

        ChemicalsTrendMarker marker = new ChemicalsTrendMarker(lineChart.getContext(), timeFormatter);
        marker.setChartView(lineChart);
        lineChart.setMarker(marker);

        List<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            LineDataSet set = new LineDataSet(new ArrayList<Entry>(), names.get(i));
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.setColor(colors.get(i));
            set.setLineWidth(1.5f);
            set.setDrawCircles(false);
            set.setDrawValues(false);
            set.setHighLightColor(colors.get(i));
            set.setVisible(i == 0);
            set.setHighlightEnabled(i == 0);
            dataSets.add(set);
        }
        lineData = new LineData(dataSets);
        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    /**
     * Adds one point per line, values in the order of the names, stamped with the current time,
     * and scrolls to it.
     */
    public void addEntry(List<Float> values) {
        int x = times.size();
        String time = timeFormat.format(new Date());
        times.add(time);
        for (int i = 0; i < values.size() && i < lineData.getDataSetCount(); i++) {
            lineData.addEntry(new Entry(x, values.get(i), time), i);
        }
        lineData.notifyDataChanged();
        lineChart.notifyDataSetChanged();
        lineChart.setVisibleXRangeMaximum(VISIBLE_POINTS);
        lineChart.moveViewToX(x);
    }

    /**
     * 0 shows only the first line; any other index shows all lines but the first.
     */
    public void setLineVisible(int index) {
        for (int i = 0; i < lineData.getDataSetCount(); i++) {
            lineData.getDataSetByIndex(i).setVisible(index == 0 ? i == 0 : i != 0);
        }
        lineChart.invalidate();
    }

    /**
     * Lets only the shown lines be highlighted and highlights the newest point of the first shown
     * line, so its marker shows the latest value.
     */
    public void setHighlightValue() {
        int first = -1;
        for (int i = 0; i < lineData.getDataSetCount(); i++) {
            ILineDataSet set = lineData.getDataSetByIndex(i);
            set.setHighlightEnabled(set.isVisible());
            if (first < 0 && set.isVisible()) {
                first = i;
            }
        }
        if (first < 0 || lineData.getDataSetByIndex(first).getEntryCount() == 0) {
            lineChart.highlightValues(null);
        } else {
            ILineDataSet set = lineData.getDataSetByIndex(first);
            lineChart.highlightValue(set.getEntryForIndex(set.getEntryCount() - 1).getX(), first);
        }
        lineChart.invalidate();
    }
}
