/*
 * Callbacks for init, login, logout, paid orders, game entry and ID checks, plus a generic
 * code-and-message result.
 */
package com.sdk.inner.platform;

import com.sdk.inner.base.LoginResult;

/**
 * What ControlCenter reports to the game.
 */
public interface IListener {
    void onResult(int code, String msg);

    void onInit();

    void onLoginResult(LoginResult result);

    void onLogout();

    void onPayResult(String orderId);

    void onEnterGameResult();

    void onIDVerification();
}
