/*
 * Gives a game one singleton entry point into the merge SDK. Every sdk* method except sdkExit
 * passes its arguments unchanged to the chinaSDK singleton; sdkExit goes to the user plugin
 * plgUser instead. Besides the account, role-report and pay calls, the sdkon* methods let the game
 * pass its activity's lifecycle events and activity results on to chinaSDK.
 */
package com.belnotec.yegameSdk;

import android.app.Activity;
import android.content.Intent;

import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.plugin.plgUser;

/**
 * The SDK's facade for games: each call goes to chinaSDK.
 */
public class BelnoTecSDK {
    private static BelnoTecSDK instance;

    /**
     * Creates the instance on first use; synchronized so two threads calling at once cannot each
     * make their own.
     */
    public static synchronized BelnoTecSDK getInstance() {
        if (instance == null) {
            instance = new BelnoTecSDK();
        }
        return instance;
    }

    public void setSdkListener(BelnoTecListener listener) {
        chinaSDK.getInstance().setSDKListener(listener);
    }

    /**
     * The app id and key are stored on chinaSDK before init is called; debug goes through
     * unchanged.
     */
    public void sdkInit(Activity activity, boolean debug, String appId, String appKey) {
        chinaSDK.getInstance().setMergeParams(appId, appKey);
        chinaSDK.getInstance().init(activity, debug);
    }

    public void sdkLogin() {
        chinaSDK.getInstance().login();
    }

    public void sdkLogin(String customData) {
        chinaSDK.getInstance().login(customData);
    }

    public void sdkRealName() {
        chinaSDK.getInstance().realName();
    }

    public void sdkSwitch() {
        chinaSDK.getInstance().switchLogin();
    }

    public void sdkLogout() {
        chinaSDK.getInstance().logout();
    }

    public void sdkSubmit(UserExtraData data) {
        chinaSDK.getInstance().submitExtraData(data);
    }

    /**
     * isClientOrder is not read here; chinaSDK receives it together with the params.
     */
    public void sdkPay(PayParams params, boolean isClientOrder) {
        chinaSDK.getInstance().pay(params, isClientOrder);
    }

    public void sdkExit() {
        // Exit skips chinaSDK and calls the user plugin singleton directly.
        plgUser.getInstance().exit();
    }

    public void sdkRunOnMainThread(Runnable runnable) {
        chinaSDK.getInstance().runOnMainThread(runnable);
    }

    public void sdkonActivityResult(int requestCode, int resultCode, Intent data) {
        chinaSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void sdkonStart() {
        chinaSDK.getInstance().onStart();
    }

    public void sdkonPause() {
        chinaSDK.getInstance().onPause();
    }

    public void sdkonResume() {
        chinaSDK.getInstance().onResume();
    }

    public void sdkonNewIntent(Intent intent) {
        chinaSDK.getInstance().onNewIntent(intent);
    }

    public void sdkonStop() {
        chinaSDK.getInstance().onStop();
    }

    public void sdkonDestroy() {
        chinaSDK.getInstance().onDestroy();
    }

    public void sdkonRestart() {
        chinaSDK.getInstance().onRestart();
    }
}
