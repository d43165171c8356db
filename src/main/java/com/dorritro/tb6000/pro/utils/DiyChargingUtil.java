package com.dorritro.tb6000.pro.utils;

import com.elvishew.xlog.XLog;
import com.dorritro.framework.ListUtils;
import com.dorritro.tb6000.pro.bean.ChargingHistoricalWattageBean;
import com.dorritro.tb6000.pro.bean.WattageBean;
import com.dorritro.tb6000.pro.tb6000prodb.ChargingHistoricalWattageBeanDao;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.dorritro.tb6000.pro.tb6000prodb.WattageBeanDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a monthly wattage total keyed by "yyyy-MM" and one record per day keyed by "yyyy-MM-dd".
 */
public class DiyChargingUtil {


    /**
     * Calculate the average watt hours for each interval
     *
     * @param time        interval
     * @param chargering average watt hours
     */
    public static void setChargingWattage(int time, float chargering) {

        // Values under 0.1, including zero and negatives, are never stored.
        if (chargering < 0.1) {
            return;
        }
        // time is in seconds since the epoch; the formatters multiply it by 1000.
        String currentDate = DurationUtil.getCurrentDateYear(time);//yyyy-MM
        String currentDateYearToDate = DurationUtil.getCurrentDateYearToDate(time);//yyyy-MM-dd
        XLog.Log.d("bcf", "时间：" + currentDateYearToDate + "---" + chargering + "瓦数");

        //Count the total
        ChargingHistoricalWattageBean elecl = DbHelper.getInstance().getDaoSession().queryBuilder(ChargingHistoricalWattageBean.class).where(ChargingHistoricalWattageBeanDao.Properties.Date.eq(currentDate)).unique();
        // unique() on the query above throws if more than one row shares the month, so each month
        // must have at most one row.
        if (elecl == null) {
            ChargingHistoricalWattageBean chargeBean = new ChargingHistoricalWattageBean();
            chargeBean.setDate(currentDate);
            chargeBean.setWattage(chargering);
            chargeBean.setDateYearToDate(currentDateYearToDate);
            // dataId is the time of the month's first sample (seconds), so each month links only
            // to its own day rows.
            long currentDateS = time;
            chargeBean.setDataId((long) (currentDateS));
            DbHelper.getInstance().getDaoSession().insert(chargeBean);
            //Calculate the average watt hours of the day
            WattageBean wattageBean = new WattageBean();
            wattageBean.setTime(currentDateYearToDate);
            wattageBean.setWat(chargering);
            wattageBean.setDataId((long) (currentDateS));
            DbHelper.getInstance().getDaoSession().insert(wattageBean);
        } else {
            elecl.setWattage(elecl.getWattage() + chargering);
            DbHelper.getInstance().getDaoSession().update(elecl);
            //Calculate the average watt hours of the day
            WattageBean wattageBean = DbHelper.getInstance().getDaoSession().queryBuilder(WattageBean.class).where(WattageBeanDao.Properties.Time.eq(currentDateYearToDate)).unique();
            if (wattageBean == null) {
                WattageBean wattageBean1 = new WattageBean();
                wattageBean1.setTime(currentDateYearToDate);
                wattageBean1.setWat(chargering);
                wattageBean1.setDataId(elecl.getDataId());
                DbHelper.getInstance().getDaoSession().insert(wattageBean1);
            } else {
                // The day row holds the sum of that day's charges, as the month row does.
                wattageBean.setWat(wattageBean.getWat() + chargering);
                DbHelper.getInstance().getDaoSession().update(wattageBean);
            }

        }

    }


    /**
     * Add a graph with blank data
     *
     * @param dataBean
     */
    public static List<WattageBean> setHistogramAddBlankData(List<WattageBean> dataBean) {
        // Null or empty input returns null, not an empty list.
        if (ListUtils.isEmpty(dataBean)) {
            return null;
        }

        List<WattageBean> dataList = new ArrayList<>();

        //Take year, month, day to calculate the timestamp of date
        long stringToDate =
                DurationUtil.getStringToDate(dataBean.get(0).getTime(), "yyyy-MM-dd");
        //Walk the 180 days up to the first record's date
        for (int i = 179; i >= 0; i--) {
            int count = 0;
            //Minus i Time stamp
            long minusDate = DurationUtil.setMinusDate(stringToDate / 1000, i) / 1000;
            String currentDateYearToDate = DurationUtil.getCurrentDateYearToDate(minusDate);
            for (int j = 0; j < dataBean.size(); j++) {
                //Compare time with
                if (currentDateYearToDate.equals(dataBean.get(j).getTime())) {
                    // Every entry dated that day is kept, so one day can contribute several
                    // entries. Entries outside the 180-day window are dropped.
                    count++;
                    dataList.add(dataBean.get(j));
                }
            }
            //No data blank
            if (count == 0) {
                WattageBean wattageBean = new WattageBean();
                wattageBean.setTime(currentDateYearToDate);
                wattageBean.setWat(0.0f);
                wattageBean.setDataId(minusDate);
                dataList.add(wattageBean);
            }
        }
        // The caller's list is cleared and refilled in place. The returned list is that same
        // object, oldest day first.
        dataBean.clear();
        dataBean.addAll(0, dataList);
        return dataBean;
    }
}
