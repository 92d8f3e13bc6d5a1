/*
 * Adds the common request fields from ControlCenter's BaseInfo to each request and signs the
 * result. The request is then sent either through HttpConnectionUtil's POST or as a GET query
 * built here. withCommonFields is the single step both senders share: it merges the fields, blanks
 * nulls, signs over the sorted text and returns an unordered map. The GET path reads the whole
 * reply as text and returns "" on any failure.
 */
package com.sdk.inner.utils;


import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpConnectionUtil;
import com.sdk.inner.platform.ControlCenter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sends the SDK's requests with the fields that every request carries (app id, channel, device
 * ids, package, SDK version, session) and a sign over all of them.
 */
public class BHttpUtil {
    private static BHttpUtil instance;

    /**
     * Lazy singleton; synchronized so that two threads cannot each create one.
     */
    public static synchronized BHttpUtil getInstance() {
        if (instance == null) {
            instance = new BHttpUtil();
        }
        return instance;
    }

    /**
     * The caller's fields plus the common ones (the caller's win), nulls sent as "", and "sign":
     * the MD5 of the fields sorted by name as k=v joined by &, followed by the app key.
     */
    Map<String, String> withCommonFields(Map<String, String> params) {
        BaseInfo base = ControlCenter.getInstance().getBaseInfo();
        // TreeMap keeps names in String order, which fixes the order of the signed text. The
        // ordering is case-sensitive, so uppercase names sort before lowercase ones. A null key in
        // params makes TreeMap throw NullPointerException.
        TreeMap<String, String> all = new TreeMap<String, String>();
        all.put("appid", base.gAppId);
        all.put("channel", base.gChannel);
        all.put("udid", base.UUID);
        all.put("androidId", base.androidId);
        all.put("oaid", base.oaId);
        all.put("packageName", base.packageName);
        all.put("sdkVersion", base.sdkVersion);
        all.put("sid", base.gSessionId);
        all.put("uid", base.gUid);
        if (params != null) {
            // Added after the common fields, so a caller's value for the same name replaces the
            // common one.
            all.putAll(params);
        }
        // A sign passed in by the caller is dropped, so it is never hashed into the new sign.
        all.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            if (entry.getValue() == null) {
                // TreeMap entries allow setValue, so the null is replaced in the map itself and is
                // also sent as "", matching the signed text.
                entry.setValue("");
            }
            if (text.length() > 0) {
                text.append('&');
            }
            // Example: with appid=1, uid=9 and the rest empty, the text is
            // androidId=&appid=1&channel=&oaid=&packageName=&sdkVersion=&sid=&udid=&uid=9.
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // Copied into a HashMap, so the sent order is not the signed order; only the sign text
        // follows name order.
        Map<String, String> signed = new HashMap<String, String>(all);
        // The app key is appended to the hashed text but never sent as a field; a null key counts
        // as "".
        signed.put("sign", MD5.getMD5String(text + (base.gAppKey == null ? "" : base.gAppKey)));
        return signed;
    }

    public String post(String url, Map<String, String> params) {
        return HttpConnectionUtil.getHttp().postRequest(url, withCommonFields(params));
    }

    public String httpGet(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : withCommonFields(params).entrySet()) {
                // Values are URL-encoded as UTF-8; names are appended as is.
                query.append(query.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            // Joins with & when the URL already has a query, otherwise starts one with ?.
            connection = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + query).openConnection();
            // Connect and read each get 15 s; running out throws into the catch below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            StringBuilder sb = new StringBuilder();
            // getInputStream throws for an HTTP error status, so such replies also end in the
            // catch.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Line breaks are dropped, so the reply comes back as one line.
                sb.append(line);
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e("httpGet " + url + " failed: " + e);
            // Any failure, including an error status, gives "" rather than null.
            return "";
        } finally {
            if (connection != null) {
                // Runs on success and failure alike, releasing the connection.
                connection.disconnect();
            }
        }
    }
}
