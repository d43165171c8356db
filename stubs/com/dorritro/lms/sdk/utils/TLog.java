// Stand-in for the account/cloud SDK: logging, switched by LMS.setEnabledLog.
package com.dorritro.lms.sdk.utils;

import android.util.Log;

public class TLog {

    public static boolean enabled = true;

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }
}
