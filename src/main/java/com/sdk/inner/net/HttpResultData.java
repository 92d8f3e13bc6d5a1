package com.sdk.inner.net;

import org.json.JSONObject;

/**
 * A server reply split into its state ({code, msg}) and data.
 */
public class HttpResultData {
    public JSONObject state;
    public JSONObject data;

    @Override
    public String toString() {
        return "{\"state\":" + state + ",\"data\":" + data + "}";
    }
}
