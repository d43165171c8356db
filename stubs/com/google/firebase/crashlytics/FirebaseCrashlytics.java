package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics (not served by Maven here): a plain stand-in that reports
 * nothing. It keeps the user id and logs it.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private String mUserId = "";

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String identifier) {
        mUserId = identifier;
        Log.i("FirebaseCrashlytics", "user id: " + mUserId);
    }
}
