package com.dorritro.tb6000.pro.utils;

import android.content.Context;
import android.os.Build;

import com.dorritro.framework.AppUtil;
import com.dorritro.framework.ByteUtil;
import com.dorritro.framework.PreUtil;

import java.util.Arrays;
import java.util.Locale;

public class StringUtil {

    /**
     * Device and app details appended to a feedback message.
     */
    public static String getLogInfo(Context context) {
        PreUtil pre = PreUtil.getInstance(context);
        return "\n\n手机品牌: " + Build.BRAND
                + "\n手机型号: " + Build.MODEL
                + "\n系统版本: Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\nApp版本: " + AppUtil.getVersionName(context) + " (" + AppUtil.getVersionCode(context) + ")"
                + "\n系统语言: " + Locale.getDefault()
                + "\n设备SN: " + pre.get("DEVICE_SN")
                + "\n固件版本: " + pre.get("DEVICE_VERSION");
    }

    /**
     * Two digits for a clock field: 5 gives "05", 12 gives "12".
     */
    public static String makeUp(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Writes the end of the charging window into bytes 4-7 of the BF06 payload: the start that
     * bytes 0-3 carry (epoch seconds) plus the duration in hours, as four big-endian bytes. Bytes
     * 0-3 are left as they are; startTimes is not read, since callers pass it in seconds or in
     * milliseconds.
     */
    public static byte[] setHourTime(byte[] times, long startTimes, Integer hours) {
        long start = ByteUtil.byteArrayToInt(Arrays.copyOf(times, 4)) & 0xFFFFFFFFL;
        byte[] end = ByteUtil.LongToBytes(start + hours * 3600L);
        times[4] = end[0];
        times[5] = end[1];
        times[6] = end[2];
        times[7] = end[3];
        return times;
    }
}
