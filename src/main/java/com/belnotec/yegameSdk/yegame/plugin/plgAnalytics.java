package com.belnotec.yegameSdk.yegame.plugin;

import com.belnotec.yegameSdk.yegame.log.LogUtil;

/**
 * The analytics plugin; this app configures none, so it only logs.
 */
public class plgAnalytics {
    private static plgAnalytics instance;

    public static plgAnalytics getInstance() {
        if (instance == null) {
            instance = new plgAnalytics();
        }
        return instance;
    }

    public void logout() {
        LogUtil.d("analytics logout");
    }
}
