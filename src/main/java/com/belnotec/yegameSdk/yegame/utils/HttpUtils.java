/*
 * Routes the merge layer's form POSTs through the instance that HttpConnectionUtil.getHttp
 * returns, in the channel library.
 */
package com.belnotec.yegameSdk.yegame.utils;

import com.sdk.inner.net.HttpConnectionUtil;

import java.util.Map;

public class HttpUtils {
    /**
     * A form POST; the response text.
     */
    public static String httpPost(String url, Map<String, String> params) {
        return HttpConnectionUtil.getHttp().postRequest(url, params);
    }
}
