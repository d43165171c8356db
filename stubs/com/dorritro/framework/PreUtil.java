// Stand-in for the com.dorritro.framework library: a key/value store over SharedPreferences.
package com.dorritro.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PreUtil {
    private static PreUtil sInstance;
    private final SharedPreferences mPrefs;

    private PreUtil(Context context) {
        mPrefs = context.getSharedPreferences("dorritro_framework", Context.MODE_PRIVATE);
    }

    /**
     * One store for the whole app; the first call (Dorritro.init) fixes it on the application
     * context.
     */
    public static synchronized PreUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreUtil(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The String stored under key, or "" when there is none.
     */
    public String get(String key) {
        return mPrefs.getString(key, "");
    }

    /**
     * The value stored under key, read with the type of def, or def when there is none.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T def) {
        if (def instanceof Integer) {
            return (T) Integer.valueOf(mPrefs.getInt(key, (Integer) def));
        } else if (def instanceof Boolean) {
            return (T) Boolean.valueOf(mPrefs.getBoolean(key, (Boolean) def));
        }
        return (T) mPrefs.getString(key, (String) def);
    }

    /**
     * Stores a String, Integer or Boolean under key.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = mPrefs.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }
}
