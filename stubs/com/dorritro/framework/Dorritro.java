// Stand-in for the com.dorritro.framework library: holds the Application for the framework helpers.
package com.dorritro.framework;

import android.app.Application;

public class Dorritro {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
        PreUtil.getInstance(app);
    }

    public static Application getApp() {
        return sApp;
    }
}
