/*
 * Thin wrappers over android.util.Log at four levels, all under one tag.
 */
package com.sdk.inner.log;

import android.util.Log;

/**
 * The channel SDK's log, under the tag gameSDK.
 */
public class LogUtil {
    private static final String TAG = "gameSDK";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null" rather than passing null to
        // Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
