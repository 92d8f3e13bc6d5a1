/*
 * Sends messages to Android's log at debug, info, warning or error level.
 */
package com.belnotec.yegameSdk.yegame.log;

import android.util.Log;

/**
 * The merge layer's log, under the tag MergeSDK.
 */
public class LogUtil {
    private static final String TAG = "MergeSDK";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null" rather than handing null to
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
