/*
 * Adapts IUser onto the Channel_gameSDK singleton: the first instance built initializes that SDK
 * with its activity, and each IUser call other than isSupportMethod maps to one SDK call, with
 * submitExtraData going to submitExtendData.
 */
package com.belnotec.yegameSdk.yegame.impl;

import android.app.Activity;

import com.belnotec.yegameSdk.yegame.IUser;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;

/**
 * The channel's user plugin: starts the channel SDK once and hands each call on to it.
 */
public class Channel_gameUser implements IUser {
    /**
     * Static, so the guard spans all instances: a second user plugin built for a new activity
     * reuses the SDK started with the first one's activity.
     */
    private static boolean started = false;
    private final Channel_gameSDK sdk = Channel_gameSDK.getInstance();

    public Channel_gameUser(Activity activity) {
        if (!started) {
            started = true;
            sdk.init(activity);
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns true for any name, null included.
        return true;
    }

    @Override
    public void login() {
        sdk.login();
    }

    @Override
    public void loginCustom(String customData) {
        sdk.loginCustom(customData);
    }

    @Override
    public void switchLogin() {
        sdk.switchLogin();
    }

    @Override
    public void showAccountCenter() {
        sdk.showAccountCenter();
    }

    @Override
    public void logout() {
        sdk.logout();
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        sdk.submitExtendData(extraData);
    }

    @Override
    public void realNameRegister() {
        sdk.realNameRegister();
    }

    @Override
    public void exit() {
        sdk.exit();
    }

    @Override
    public void postGiftCode(String code) {
        sdk.postGiftCode(code);
    }

    @Override
    public void queryAntiAddiction() {
        sdk.queryAntiAddiction();
    }
}
