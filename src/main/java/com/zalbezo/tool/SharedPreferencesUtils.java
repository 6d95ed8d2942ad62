/*
 * Reads and writes string settings in one private preferences file shared by all SDK classes.
 */
package com.zalbezo.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private static final String FILE_NAME = "eyou_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, String value) {
        // apply updates memory at once and writes to disk later, so a following getParam already
        // sees the value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getParam(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }
}
