package com.belnotec.yegameSdk.yegame;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sdk.inner.utils.CommonFunctionUtils;

/**
 * The merge layer's helpers; what the channel layer already does is handed on to it.
 */
public class SDKTools {
    public static final int PERMISSION_REQUEST_CODE = 100;

    public static String getMetaData(Context context, String name) {
        return com.sdk.inner.platform.SDKTools.getMetaData(context, name);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether the phone-state permission that the device ids need is granted.
     */
    public static boolean isPermission(Context context) {
        return com.sdk.inner.platform.SDKTools.isPermission(context);
    }

    /**
     * Asks for that permission; the answer comes back with request code 100.
     */
    public static void checkPermission(Activity activity) {
        if (!isPermission(activity)) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);
        }
    }

    public static String creatUUID(Context context) {
        return CommonFunctionUtils.creatUUID(context);
    }
}
