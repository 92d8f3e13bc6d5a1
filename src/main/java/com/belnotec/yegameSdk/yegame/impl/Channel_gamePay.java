package com.belnotec.yegameSdk.yegame.impl;

import android.app.Activity;

import com.belnotec.yegameSdk.yegame.IPay;
import com.belnotec.yegameSdk.yegame.param.PayParams;

/**
 * The channel's pay plugin: hands pay on to the channel SDK, which the user plugin started.
 */
public class Channel_gamePay implements IPay {
    private final Channel_gameSDK sdk = Channel_gameSDK.getInstance();

    public Channel_gamePay(Activity activity) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void pay(PayParams params) {
        sdk.pay(params);
    }
}
