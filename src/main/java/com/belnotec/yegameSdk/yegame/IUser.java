/*
 * User plugin contract: isSupportMethod answers per method name, and the rest cover login,
 * account, role-report, real-name, exit, gift-code and anti-addiction requests.
 */
package com.belnotec.yegameSdk.yegame;

import com.belnotec.yegameSdk.yegame.param.UserExtraData;

/**
 * A user plugin.
 */
public interface IUser {
    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String customData);

    void switchLogin();

    void showAccountCenter();

    void logout();

    void submitExtraData(UserExtraData extraData);

    void realNameRegister();

    void exit();

    void postGiftCode(String code);

    void queryAntiAddiction();
}
