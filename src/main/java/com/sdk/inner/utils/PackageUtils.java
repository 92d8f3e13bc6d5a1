/*
 * Reads the app's own version code from the package manager, returning 0 whenever that lookup
 * throws.
 */
package com.sdk.inner.utils;

import android.content.Context;

public class PackageUtils {
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
