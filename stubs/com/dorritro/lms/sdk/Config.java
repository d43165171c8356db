// Stand-in for the account/cloud SDK: constants the app reads.
package com.dorritro.lms.sdk;

import android.content.pm.ActivityInfo;

public class Config {

    /** Local broadcast sent after a successful sign-in. */
    public static String ACTION_BROADCAST_LOGIN = "com.dorritro.lms.sdk.ACTION_LOGIN";
    /** Local broadcast sent after sign-out. */
    public static String ACTION_BROADCAST_LOGOFF = "com.dorritro.lms.sdk.ACTION_LOGOFF";
    /** SPUtils key of the chosen language (the same key the app keeps its language under). */
    public static String KEY_LANGUAGE = "LANGUAGE";
    /** Orientation handed to LMS.setScreenOrientation and used by the SDK's screens. */
    public static int SCREEN_PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
}
