// Stand-in for the com.dorritro.commons library: holds the application context.
package com.dorritro.commons.base;

import android.content.Context;

public class AppHolder {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
