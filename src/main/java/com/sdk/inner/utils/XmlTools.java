package com.sdk.inner.utils;

import android.content.Context;

import com.sdk.inner.platform.SDKTools;

public class XmlTools {
    /**
     * An application meta-data flag; false when it is missing.
     */
    public static boolean getBooleanMetaData(Context context, String name) {
        return Boolean.parseBoolean(SDKTools.getMetaData(context, name));
    }
}
