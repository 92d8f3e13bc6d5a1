/*
 * Lists the calls the merge layer makes on a channel SDK: init with a context, then the account,
 * pay, role-report, real-name, gift-code, share, anti-addiction and account-center requests; none
 * of them returns a value.
 */
package com.belnotec.yegameSdk.yegame;

import android.content.Context;

import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;

/**
 * A channel SDK as the merge layer drives it.
 */
public interface ISDK {
    void init(Context context);

    void login();

    void loginCustom(String data);

    void switchLogin();

    void logout();

    void exit();

    void pay(PayParams params);

    void submitExtendData(UserExtraData data);

    void realNameRegister();

    void postGiftCode(String code);

    void share(ShareParams params);

    void queryAntiAddiction();

    void showAccountCenter();
}
