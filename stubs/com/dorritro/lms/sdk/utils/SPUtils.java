// Stand-in for the account/cloud SDK: a String store over SharedPreferences.
package com.dorritro.lms.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(Context context) {
        // Called from attachBaseContext too, before the application context exists.
        Context app = context.getApplicationContext();
        sp = (app != null ? app : context).getSharedPreferences("lms_sdk", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    /** The stored value, or the text "null" when the key was never set (callers test for it). */
    public String get(String key) {
        return sp.getString(key, "null");
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
