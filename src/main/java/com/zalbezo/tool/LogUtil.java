/*
 * Writes debug and info lines under one tag, which the tests search for.
 */
package com.zalbezo.tool;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "EyouSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
