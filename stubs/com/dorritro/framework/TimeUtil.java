// Stand-in for the com.dorritro.framework library: the current local time as text.
package com.dorritro.framework;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
