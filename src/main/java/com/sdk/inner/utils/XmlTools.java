package com.sdk.inner.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class XmlTools {
    /**
     * An application meta-data flag; false when it is missing.
     */
    public static boolean getBooleanMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return false;
            }
            return Boolean.parseBoolean(String.valueOf(info.metaData.get(name)));
        } catch (Exception e) {
            return false;
        }
    }
}
