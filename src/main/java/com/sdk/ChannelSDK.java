/*
 * Maps the channel SDK's public calls onto the ControlCenter singleton and adds dialogs around
 * them. wdSetListener wraps the game's listener so that each of the seven wrapped events reaches
 * it, with a gift dialog after a real-name check. wdPay and wdSubExtraData pass their string
 * arguments into ControlCenter's parameter order, wdIDVerification and exit show dialogs, and the
 * onActivity* methods pass lifecycle events through.
 */
package com.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sdk.inner.base.LoginResult;
import com.sdk.inner.callback.ZwExitCallback;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.dialog.IDVerifyGiftDialog;
import com.sdk.inner.ui.dialog.ZWExitDoalog;
import com.sdk.inner.ui.dialog.ZwIDVerifyDialog;

/**
 * The channel SDK's entry points (wd*), each mapped onto ControlCenter.
 */
public class ChannelSDK {
    private static ChannelSDK instance;

    public static synchronized ChannelSDK getInstance() {
        if (instance == null) {
            instance = new ChannelSDK();
        }
        return instance;
    }

    /**
     * Registers the game's listener with ControlCenter; a successful real-name check also shows
     * the ID-card gift code.
     */
    public void wdSetListener(final ChannelListener listener) {
        // Each event reaches the game's listener before anything else runs. A null listener is not
        // checked at registration and fails only when the first event arrives.
        ControlCenter.getInstance().setListener(new ChannelListener() {
            @Override
            public void onResult(int code, String msg) {
                listener.onResult(code, msg);
            }

            @Override
            public void onInit() {
                listener.onInit();
            }

            @Override
            public void onLoginResult(LoginResult result) {
                listener.onLoginResult(result);
            }

            @Override
            public void onLogout() {
                listener.onLogout();
            }

            @Override
            public void onPayResult(String orderId) {
                listener.onPayResult(orderId);
            }

            @Override
            public void onEnterGameResult() {
                listener.onEnterGameResult();
            }

            @Override
            public void onIDVerification() {
                listener.onIDVerification();
                // The dialog is built inside a task handed to ControlCenter.runOnMainThread rather
                // than inline, and it uses ControlCenter's stored context, not an activity passed
                // in here.
                ControlCenter.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        new IDVerifyGiftDialog(ControlCenter.getInstance().getmContext()).show();
                    }
                });
            }
        });
    }

    public void wdInital(Context context, String appId, String appKey) {
        ControlCenter.getInstance().inital(context, appId, appKey);
    }

    public void wdLogin() {
        ControlCenter.getInstance().login();
    }

    public void wdLogout() {
        ControlCenter.getInstance().logout();
    }

    public void wdPay(String price, String serverName, String serverId, String roleName, String roleId,
                      String roleLevel, String productName, String productId, String orderId,
                      String extension, String notifyUrl, String sign) {
        // Arguments are reordered: wdPay's price, serverName and serverId become pay's first,
        // fourth and tenth arguments, so wdPay("6", "S1", "1", ...) passes "6" first, "S1" fourth
        // and "1" tenth.
        ControlCenter.getInstance().pay(price, productId, productName, serverName, orderId, roleId,
                roleName, roleLevel, sign, serverId, notifyUrl, extension);
    }

    public void wdSubExtraData(String dataType, String serverId, String serverName, String roleId,
                               String roleName, String roleLevel, String money, String extension,
                               String roleCTime, String roleZsLevel) {
        // Unlike wdPay, each argument keeps its position, and all are passed as strings.
        ControlCenter.getInstance().enterGame(dataType, serverId, serverName, roleId, roleName,
                roleLevel, money, extension, roleCTime, roleZsLevel);
    }

    /**
     * Opens the real-name form for a logged-in user.
     */
    public void wdIDVerification() {
        ControlCenter center = ControlCenter.getInstance();
        // Without a login only a toast is shown and no dialog is built.
        if (!center.isLogin()) {
            center.showToast("账号未登录");
            return;
        }
        new ZwIDVerifyDialog(center.getmContext()).show();
    }

    public void exit(Activity activity, ZwExitCallback callback) {
        // A new exit dialog is built on each call with the given activity rather than
        // ControlCenter's context, and the callback goes to that dialog.
        new ZWExitDoalog(activity, callback).show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ControlCenter.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityPause() {
        ControlCenter.getInstance().onActivityPause();
    }

    public void onActivityResume() {
        ControlCenter.getInstance().onActivityResume();
    }

    public void onActivityDestroy() {
        ControlCenter.getInstance().onActivityDestroy();
    }
}
