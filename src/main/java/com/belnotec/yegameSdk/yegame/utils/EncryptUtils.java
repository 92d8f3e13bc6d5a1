/*
 * Gives the merge layer an MD5 call backed by the channel library's MD5 helper.
 */
package com.belnotec.yegameSdk.yegame.utils;

import com.sdk.inner.utils.MD5;

public class EncryptUtils {
    public static String md5(String text) {
        return MD5.getMD5String(text);
    }
}
