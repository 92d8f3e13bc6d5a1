/*
 * Gives a channel one singleton to report through: each method passes its arguments unchanged to
 * the same-named method of the chinaSDK singleton, so a channel needs no reference of its own to
 * chinaSDK.
 */
package com.belnotec.yegameSdk.yegame;

/**
 * What a channel reports back to the merge SDK.
 */
public class chinaImpl {
    private static chinaImpl instance;

    public static synchronized chinaImpl getInstance() {
        if (instance == null) {
            instance = new chinaImpl();
        }
        return instance;
    }

    /**
     * Looks the chinaSDK singleton up on each call instead of keeping it in a field.
     */
    public chinaSDK getSdk() {
        return chinaSDK.getInstance();
    }

    public void onInit() {
        getSdk().onInit();
    }

    public void onResult(int code, String msg) {
        getSdk().onResult(code, msg);
    }

    public void onLoginResult(String result) {
        getSdk().onLoginResult(result);
    }

    public void onLogout() {
        getSdk().onLogout();
    }

    public void onExit() {
        getSdk().onExit();
    }

    public void onPayResult() {
        getSdk().onPayResult();
    }

    public void onPayNotify(String result) {
        getSdk().onPayNotify(result);
    }

    public void setActivityCallback(IActivityCallback callback) {
        getSdk().setActivityCallback(callback);
    }
}
