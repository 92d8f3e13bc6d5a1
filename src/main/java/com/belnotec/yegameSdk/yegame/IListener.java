package com.belnotec.yegameSdk.yegame;

import com.belnotec.yegameSdk.yegame.verify.SDKToken;

/**
 * What the merge SDK reports to the game.
 */
public interface IListener {
    void onResult(int code, String msg);

    void onInit();

    void onLoginResult(SDKToken token);

    void onLogout();

    void onExit();

    void onPayResult(String orderId);
}
