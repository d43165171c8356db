/*
 * Shows charging history as a list of up to six recent ChargingHistoricalWattageBean rows and a
 * bar chart of every WattageBean row, both read through DbHelper's session. setData does the work,
 * both on view init and whenever a main-thread MessageEvent of type 90001 arrives. For the chart
 * it rebuilds wattageBeanList and the parallel timeList, then sets the legend, axes, data and Y
 * range in a fixed order. The X zoom depends on the list size, and the Y range is computed from
 * data already set on the chart.
 */
package com.dorritro.tb6000.pro.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elvishew.xlog.XLog;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.dorritro.framework.ListUtils;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.adapter.BatteryRecordAdapter;
import com.dorritro.tb6000.pro.base.BaseFragment;
import com.dorritro.tb6000.pro.bean.ChargingHistoricalWattageBean;
import com.dorritro.tb6000.pro.bean.WattageBean;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.tb6000prodb.ChargingHistoricalWattageBeanDao;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.dorritro.tb6000.pro.tb6000prodb.WattageBeanDao;
import com.dorritro.tb6000.pro.utils.DiyChargingUtil;
import com.dorritro.tb6000.pro.widget.CustomBarChart;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充电 电池 记录
 *
 */
public class BatteryRecordFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    BatteryRecordAdapter mAdapter;

    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.tv_unit)
    TextView tvUnit;

    @BindView(R.id.chart)
    CustomBarChart barChart;
    /**
     * X-axis labels, one per chart entry. Index i labels the bar at x = i, so this list must keep
     * the same length and order as wattageBeanList.
     */
    private List<String> timeList = new ArrayList<>();
    /**
     * Queried in descending Time order, then passed through
     * DiyChargingUtil.setHistogramAddBlankData before the chart is built from it.
     */
    List<WattageBean> wattageBeanList = null;

    @Override
    public View init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_battert_record, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        tvUnit.setText(getString(R.string.charging_unit) + ":Wh");
        setData();
    }

    private void setData() {
        // Only the six rows with the latest Date, newest first; limit(6) caps the list however
        // many rows are stored.
        List<ChargingHistoricalWattageBean> mDatas = DbHelper.getInstance().getDaoSession().
                queryBuilder(ChargingHistoricalWattageBean.class).
                orderDesc(ChargingHistoricalWattageBeanDao.Properties.Date).limit(6).list();
        if (!ListUtils.isEmpty(mDatas)) {
            // The adapter and layout manager are created on the first non-empty load only; later
            // reloads just replace the adapter's data.
            if (mAdapter == null) {
                mAdapter = new BatteryRecordAdapter(mContext);
                mRvList.setLayoutManager(new LinearLayoutManager(mContext));
                mRvList.setAdapter(mAdapter);
            }
            mAdapter.setData(mDatas);
            XLog.Log.d("bcf", mDatas.size() + "");
        } else {
            // With no history rows, the chart gets its empty-state text, which the chart library
            // draws only while it holds no data.
            barChart.setNoDataText(getString(R.string.record_no_data));
            barChart.setNoDataTextColor(Color.parseColor("#ff666666"));
            barChart.setBackgroundResource(R.color.white);
        }
        // Removing the previous data means a reload that finds no WattageBean rows leaves the
        // chart empty instead of showing stale bars.
        barChart.clear();

        if (wattageBeanList != null) {
            wattageBeanList.clear();
            wattageBeanList = null;
        }
        wattageBeanList = DbHelper.getInstance().getDaoSession().queryBuilder(WattageBean.class).orderDesc(WattageBeanDao.Properties.Time).list();
        if (!ListUtils.isEmpty(wattageBeanList)) {
            // A refresh that brings the first rows hides the no-data text again.
            tvRecord.setVisibility(View.GONE);
            mRvList.setVisibility(View.VISIBLE);
            timeList.clear();
            // Labels are built after this call, so timeList matches whatever rows the list holds
            // once it returns.
            DiyChargingUtil.setHistogramAddBlankData(wattageBeanList);
            for (int i = 0; i < wattageBeanList.size(); i++) {
                String time = wattageBeanList.get(i).getTime();
                // The time string needs at least three dash-separated parts, and the second and
                // third are kept, so a yyyy-MM-dd value becomes MM-dd. Fewer parts throw
                // ArrayIndexOutOfBoundsException.
                String[] split = time.split("-");
                String date = split[1] + "-" + split[2];
                timeList.add(date);
            }
            // setLeftMaxAndMin must come after setChartData, because it reads the chart's BarData.
            setLegend();
            setYAxis();
            setXAxis();
            setChartData();
            setLeftMaxAndMin();
        } else {
            tvRecord.setVisibility(View.VISIBLE);
            mRvList.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recTimeChange(MessageEvent event) {
        // Only type 90001 triggers a reload. The handler runs on the main thread, so it can touch
        // views directly.
        if (event.getType() == 90001) {
            setData();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The legend is configured but then disabled, so these settings show only while it is enabled.
     */
    private void setLegend() {
        Legend l = barChart.getLegend();
        l.setTextSize(14);
        l.setXOffset(24);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(true);
        l.setEnabled(false);
    }

    private void setYAxis() {
        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setTextSize(10);
        yAxis.setDrawLabels(true);
        yAxis.setDrawAxisLine(false);
        yAxis.setGridColor(Color.parseColor("#F5F5F5"));
        yAxis.setTextColor(Color.parseColor("#999999"));
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Locale.US symbols keep the decimal separator a dot whatever the device locale.
                // #0.0 gives one decimal, for example 12.34 becomes 12.3 and 7 becomes 7.0.
                DecimalFormat format = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
                return format.format(value);
            }
        });

        YAxis yAxis2 = barChart.getAxisRight();
        yAxis2.setEnabled(false);
    }

    private void setXAxis() {
        //设置可拉伸
        barChart.setScaleEnabled(true);
        barChart.setBackgroundColor(Color.parseColor("#ffffff"));
        //关闭描述
        Description description = barChart.getDescription();
        description.setEnabled(false);
        //可拖拽
        barChart.setDragEnabled(true);
        barChart.setTouchEnabled(true);
        barChart.setNoDataText(getString(R.string.record_no_data));
        barChart.setNoDataTextColor(Color.parseColor("#ff666666"));
        barChart.setBackgroundResource(R.color.white);
        barChart.setExtraBottomOffset(10);
        //设置缩放,只支持x方向
        float x = 0;
        if (wattageBeanList.size() > 10) {
            x = (float) wattageBeanList.size() / 10.f;
        } else if (wattageBeanList.size() >= 10) {
            x = 1;
        } else {
            x = (float) wattageBeanList.size() / 10.f;
        }
        barChart.zoom(x, 1, 0, 0);

        XAxis xAxis = barChart.getXAxis();
        // At most ten X labels are requested; with fewer bars the count equals the bar count, and
        // false lets the library place them unforced.
        if (wattageBeanList.size() > 10) {
            xAxis.setLabelCount(10, false);
        } else {
            xAxis.setLabelCount(wattageBeanList.size(), false);
        }

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.parseColor("#999999"));
        xAxis.setGridColor(Color.parseColor("#F5F5F5"));
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // A single-label axis always shows the first label. Value 0 maps to timeList[0],
                // ±0.5 shows nothing, and other values are truncated and wrapped by the list size,
                // for example with 7 labels the value 9.0 gives index 2.
                if (axis.getLabelCount() == 1) {
                    return timeList.get(0);
                }
                if (value == 0) {
                    return timeList.get(0);
                } else if (value != 0.5 && value != -0.5) {
                    return timeList.get((int) value % timeList.size());
                }
                return "";
            }
        });
    }

    //添加数据
    private void setChartData() {
        // One bar per row at x = index with height getWat(), so bar i lines up with timeList[i].
        List<BarEntry> entries1 = new ArrayList<>();
        for (int i = 0; i < wattageBeanList.size(); i++) {
            entries1.add(new BarEntry(i, wattageBeanList.get(i).getWat()));

        }
        BarDataSet barDataSet1 = new BarDataSet(entries1, "");
        // With two colors, the data set alternates them bar by bar.
        barDataSet1.setColors(new int[]{Color.parseColor("#5FA7FF"), Color.parseColor("#2B79D8")});
        barDataSet1.setHighLightColor(Color.parseColor("#5FA7FF"));
        // An empty string hides the numeric value above every bar.
        barDataSet1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });
        ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet1);
        BarData barData = new BarData(barDataSets);
        barData.setBarWidth(0.4f);
        barChart.setData(barData);
    }

    //动态设置左侧Y轴最大值和最小值
    private void setLeftMaxAndMin() {
        if (barChart.getBarData().getDataSets().size() > 0) {
            //Y轴数据显示及范围
            IBarDataSet dataSet = (IBarDataSet) barChart.getBarData().getDataSets().get(0);
            // The spread is floored at 0.6, then a quarter of it is added above the maximum and
            // taken below the minimum, with the lower bound clamped to 0. Values 2 to 5 give
            // spread 3, padding 0.75 and an axis of 1.25 to 5.75. All values 3 give an axis of
            // 2.85 to 3.15.
            double max = dataSet.getYMax() - dataSet.getYMin();
            if (max < 0.6) {
                max = 0.6;
            }
            if (max > 0) {
                double d = max / 4;
                barChart.getAxisLeft().setAxisMaximum((float) (dataSet.getYMax() + d));
                double yMin = dataSet.getYMin() - d;
                if (yMin < 0) {
                    yMin = 0;
                }
                barChart.getAxisLeft().setAxisMinimum((float) yMin);
            }
        }
        // Scrolls the viewport to the bar with the largest x, which is the last list entry.
        barChart.moveViewToX(((IBarDataSet) barChart.getBarData().getDataSets().get(0)).getXMax());
        if (timeList.size() > 0) {
            // Fixes the visible window at ten x units. setData calls this method only after a
            // non-empty load, so timeList is non-empty here.
            barChart.setVisibleXRange(10, 10);
        }
    }

}
