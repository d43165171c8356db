package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the JPush Android SDK (not served by Maven here): a plain stand-in that registers
 * with no push server. init() makes a local registration id for this process and logs the calls.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean sDebugMode;
    private static String sRegistrationId = "";

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static void init(Context context) {
        if (sRegistrationId.isEmpty()) {
            sRegistrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        }
        Log.i(TAG, "init " + context.getPackageName() + ", local registration id " + sRegistrationId
                + (sDebugMode ? " (debug)" : ""));
    }

    /** The id made by init(); empty before init(). */
    public static String getRegistrationID(Context context) {
        return sRegistrationId;
    }
}
