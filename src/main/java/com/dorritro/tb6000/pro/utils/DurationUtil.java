/*
 * Date and time helpers built on java.util Date, Calendar and SimpleDateFormat in the default time
 * zone. The methods differ in units: some take seconds and others milliseconds, as each one notes.
 * formatDateTime turns a DiyChargeBean's day and hour durations into display text, using string
 * resources read through the current top activity.
 */
package com.dorritro.tb6000.pro.utils;

import com.blankj.utilcode.util.ActivityUtils;
import com.elvishew.xlog.XLog;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * description ： Time toolclass
 */

public class DurationUtil {

    /**
     * 计算时间差 1day2hours
     */
    public static String formatDateTime(DiyChargeBean diyChargeBean) {
        // "∞" is returned when both durations are null, and also when the combined total is under
        // one minute.
        String timeResult = "∞";
        //The day is empty
        if (diyChargeBean.getDayDuration() == null && diyChargeBean.getHourDuration() == null) {
            return timeResult;
        }
        //天数
        Long day = diyChargeBean.getDayDuration() == null ? 0L : (long) (diyChargeBean.getDayDuration() * 24 * 60 * 60);
        //Hours
        Long hour = diyChargeBean.getHourDuration() == null ? 0L : (long) (diyChargeBean.getHourDuration() * 60 * 60);

        // The day and hour durations are both converted to seconds before being added. For 1 day
        // and 2 hours, 86400 + 7200 = 93600 seconds, which gives days 1 and hours 2.
        long diff = day + hour;
        //Calculate for days (diff is in seconds)
        long days = diff / 86400L;
        //Hours
        long hours = diff % 86400L / 3600L;
        //Minutes
        long minutes = diff % 3600L / 60L;
        // When days is 0 but hours is positive, the text still starts with "0" and the day string.
        // Minutes are shown only when the total is under one hour, and then with a fixed literal
        // suffix instead of a resource.
        if (days > 0) {
            timeResult = days + ActivityUtils.getTopActivity().getString(R.string.real_time_day) + hours + ActivityUtils.getTopActivity().getString(R.string.real_time_hours);
        } else {
            if (hours > 0) {
                timeResult = 0 + ActivityUtils.getTopActivity().getString(R.string.real_time_day) + hours + ActivityUtils.getTopActivity().getString(R.string.real_time_hours);
            } else {
                if (minutes > 0) {
                    timeResult = minutes + "分钟";
                }
            }
        }
        return timeResult;
    }

    /**
     * 增加或减少小时
     */
    public static long addDateMinut(long day, int hour) {//starttime
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //Start date time
        Date startDate = new Date(day);
        Calendar cale = Calendar.getInstance();
        cale.setTime(startDate);
        // Takes milliseconds, adds hour hours with Calendar (a negative value subtracts) and
        // returns milliseconds. An input of 0 with 2 hours returns 7200000.
        cale.add(Calendar.HOUR_OF_DAY, hour);
        Date date = cale.getTime();
        return date.getTime();
    }

    /**
     * @param day 基于1970年
     * @return 毫秒
     */
    public static long addDateMinut1(long day, int minut, int second) {//starttime
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //开始日期时间
        Date startDate = new Date(day);
        Calendar cale = Calendar.getInstance();
        cale.setTime(startDate);
        cale.add(Calendar.MINUTE, minut);
        // Minutes and seconds are added in turn, and Calendar carries any overflow into larger
        // fields, so 0 minutes and 90 seconds advance the time by 1 minute 30 seconds.
        cale.add(Calendar.SECOND, second);

        Date date = cale.getTime();
        XLog.Log.d("bcf", "时间==" + date.getTime());
        return date.getTime();
    }

    /**
     * 时间戳（单位秒）～时间戳（毫秒）
     */
    public static long setMinusDate(long date, int minus_i) {
        Calendar ca = Calendar.getInstance();
        //Set time
        ca.setTime(new Date(date * 1000));
        //Minus minus_i The day time stamp
        ca.add(Calendar.DATE, -(minus_i));
        Date minus_i_day = ca.getTime();
        return minus_i_day.getTime();
    }

    /**
     * @param time    时间的一段
     * @param pattern 要转的格式="yyyy-MM-dd";
     * @return 毫秒
     */
    public static long getStringToDate(String time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = new Date();
        // If parsing fails, date keeps its new Date() value, so the current time in milliseconds
        // is returned. DateFormat.parse may also stop before the end of the text.
        try {
            //Set the time format to be converted
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 时间戳字符串转换成毫秒
     *
     * @param seconds 毫秒时间戳字符串
     * @return
     */
    public static long stampToDate(String seconds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The string must already be milliseconds. It is returned unchanged, and non-numeric text
        // throws NumberFormatException.
        Long lSeconds = new Long(seconds);
        Date date = new Date(lSeconds);
        return date.getTime();
    }

    public static String getCurrentDate(int date) {
        // The 1000l literal makes the multiply long, so a large int of seconds does not overflow
        // before conversion.
        Date now = new Date(date * 1000l);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(now);
    }

    /**
     * 时间戳转换成日期格式字符串
     */
    public static String getCurrentDateYear(int date) {
        //若不是毫秒值，则需要*1000
        Date now = new Date(date * 1000l);
        // Formats seconds as a year-month key; the charging statistics use it to group records by
        // month.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        return dateFormat.format(now);
    }

    /**
     * 时间戳转换成日期格式字符串
     */
    public static String getCurrentDateYearToDate(int date) {
        //若不是毫秒值，则需要*1000
        Date now = new Date(date * 1000l);
        // Same seconds-to-day formatting as the long overload below; the two differ only in
        // parameter type.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(now);
    }

    /**
     * 时间戳转换成日期格式字符串
     */
    public static String getCurrentDateYearToDate(long date) {
        //若不是毫秒值，则需要*1000
        Date now = new Date(date * 1000l);
        // Takes seconds, so a millisecond result from setMinusDate has to be divided by 1000
        // before it is passed in.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(now);
    }
}
