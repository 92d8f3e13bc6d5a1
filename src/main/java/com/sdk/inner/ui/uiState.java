package com.sdk.inner.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import java.util.HashMap;

/**
 * UI state shared by the SDK's screens: the SMS-code send time, the loaded images and the
 * screen's size.
 */
public class uiState {
    /**
     * When the last SMS code was sent (ms); the code buttons count two minutes from it.
     */
    public static long timeAuth = 0L;
    public static HashMap<String, Bitmap> resMap;
    public static int screenWidth;
    public static int screenHeight;

    public static void setResMap(HashMap<String, Bitmap> map) {
        resMap = map;
    }

    public static void adapterScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
