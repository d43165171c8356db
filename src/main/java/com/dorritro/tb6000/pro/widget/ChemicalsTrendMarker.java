/*
 * Draws the tooltip shown when a point on the charging trend line chart is tapped. It shows the
 * second word of the entry's data string as the time, and a value labelled and given a unit by the
 * data set it belongs to. Data set 0 is battery power in W, 1 is charging current in A and 2 is
 * charging voltage in V, so the chart must hold at least three sets. refreshContent also changes
 * which sets can be highlighted, depending on whether set 0 is visible.
 */
package com.dorritro.tb6000.pro.widget;

import android.content.Context;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.dorritro.tb6000.pro.R;

import java.text.DecimalFormat;

public class ChemicalsTrendMarker extends MarkerView {

    private TextView tvData;
    private TextView tvValue;

    private IAxisValueFormatter xAxisValueFormatter;
    private Context context;


    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param context
     * @param xAxisValueFormatter the formatter for the x axis values
     */
    public ChemicalsTrendMarker(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, R.layout.marker_fuel_trend);
        this.context=context;
        this.xAxisValueFormatter= xAxisValueFormatter;

        tvData = findViewById(R.id.tv_date);
        tvValue = (TextView) findViewById(R.id.tv_value);
    }


    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        Chart chart = getChartView();
        if (chart instanceof LineChart) {

            LineChart lineChart = (LineChart) chart;
            LineData lineData = lineChart.getLineData();

            boolean isVisible = lineData.getDataSets().get(0).isVisible();
            XLog.Log.d("点击的线条",isVisible+"------"+e.getX()+"-----"+e.getData()+"-----");
            String temp=e.getData()+"";
            // The data's string form must contain a space; for "a b" the marker shows "b".
            String datatemp[]=temp.split(" ");

            tvData.setText(datatemp[1]);
            // Always two decimals: 3.14159 shows as 3.14, and 0.5 shows as 0.50.
            DecimalFormat fnum=new DecimalFormat("#0.00");// 设置数据格式

            if (isVisible) {//说明是电池电量的高亮

                tvValue.setText(context.getString(R.string.battery_power)+":"+ fnum.format(e.getY())+"W");
                lineData.getDataSets().get(0).setHighlightEnabled(true);

                lineData.getDataSets().get(1).setHighlightEnabled(false);

                lineData.getDataSets().get(2).setHighlightEnabled(false);

            } else {

                // While set 0 is hidden, the label follows the tapped set's index, and any index
                // other than 1 or 2 also turns off highlighting on set 0.
                int index = highlight.getDataSetIndex();

                lineData.getDataSets().get(1).setHighlightEnabled(true);

                lineData.getDataSets().get(2).setHighlightEnabled(true);

                if (index == 1) {//说明是充电电流的高亮

                    tvValue.setText(context.getString(R.string.charging_electric_current) + ":" + fnum.format(e.getY()) +"A");

                } else if (index == 2) {//说明是电压高亮

                    tvValue.setText(context.getString(R.string.charging_voltage) + ":" + fnum.format(e.getY()) +"V");

                }else{
                    lineData.getDataSets().get(0).setHighlightEnabled(false);
                }
            }
        }
        // Called after the text is set, so the base view measures and lays out the marker with the
        // new content.
        super.refreshContent(e, highlight);
    }
}
