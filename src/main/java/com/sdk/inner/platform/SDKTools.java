package com.sdk.inner.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sdk.inner.utils.CommonFunctionUtils;

public class SDKTools {
    /**
     * Whether the phone-state permission that the device ids need is granted.
     */
    public static boolean isPermission(Context context) {
        return CommonFunctionUtils.isPermission(context);
    }

    /**
     * An application meta-data value as text (numbers included); null when it is missing.
     */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                return String.valueOf(info.metaData.get(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
