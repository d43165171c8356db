// Stand-in for the com.dorritro.commons library: logging to android.util.Log.
package com.dorritro.commons.util;

import android.util.Log;

public class LLog {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
