/*
 * Holds the default SharedPreferences once init has run and reads string values from them.
 */
package com.yx.corelib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's default shared preferences. */
public class PreferenceUtils {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(String key, String defValue) {
        // Before init the field is null, so every read returns defValue instead of failing.
        return preferences == null ? defValue : preferences.getString(key, defValue);
    }
}
