/*
 * Opens the SDK screens by type and runs login, phone login and registration the same way. A
 * loading dialog shows while a LoginService call runs on a worker thread. Back on the UI thread, a
 * failed reply ends with a toast and onResult(-2, msg); a good one fills BaseInfo, saves the
 * account and flags to preferences, builds the LoginResult and hands it to ControlCenter. Dialog
 * references are shared fields, which closeSDKUI, isShowingDialog and updateRedState walk through.
 */
package com.sdk.inner.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.base.LoginResult;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.ui.dialog.FloatBindPhoneDialog;
import com.sdk.inner.ui.dialog.FloatCheckRoleDialog;
import com.sdk.inner.ui.dialog.FloatHomeDialog;
import com.sdk.inner.ui.dialog.FloatMessageContentDialog;
import com.sdk.inner.ui.dialog.FloatMessageListDialog;
import com.sdk.inner.ui.dialog.FloatUserDialog;
import com.sdk.inner.ui.dialog.ImageDialog;
import com.sdk.inner.ui.dialog.ZWAcountLoginDialog;
import com.sdk.inner.ui.dialog.ZWLoginDialog;
import com.sdk.inner.ui.dialog.ZWPhoneLoginDialog;
import com.sdk.inner.ui.dialog.ZWRegDialog;
import com.sdk.inner.ui.dialog.ZwIDVerifyForceDialog;
import com.sdk.inner.ui.floatmenu.FloatWindowManager;
import com.sdk.inner.ui.loading.LoadingBase;
import com.sdk.inner.ui.loading.LoadingInitDialog;
import com.sdk.inner.ui.pay.PayDialog;
import com.sdk.inner.utils.CommonFunctionUtils;

import org.json.JSONObject;

/**
 * Opens every SDK screen and runs the loading dialogs of init, login and registration. The
 * dialogs register themselves in the public fields below.
 */
public class ControlUI {
    public enum LOGIN_TYPE {
        LOGIN, REG_RANDOM, PHONE_LOGIN, ACCOUNT_LOGIN, ID_VERIFICATION_FORCE, COMMON_DIALOG
    }

    public enum WEB_TYPE {
        USER_AGREEMENT, PRIVACY_AGREEMENT
    }

    private static ControlUI instance;

    public ZWLoginDialog mZWLoginDialog;
    public ZWAcountLoginDialog mZWAcountLoginDialog;
    public ZWPhoneLoginDialog mZWPhoneLoginDialog;
    public ZWRegDialog mZWRegDialog;
    public ZwIDVerifyForceDialog mIDVerifyForceDialog;
    public FloatHomeDialog mFloatHomeDialog;
    public FloatUserDialog mFloatUserDialog;
    public FloatBindPhoneDialog mFloatBindPhoneDialog;
    public FloatMessageListDialog mFloatMessageListDialog;
    public FloatMessageContentDialog mFloatMessageContentDialog;
    public PayDialog mPayDialog;
    private LoadingBase mLoadingDialog;

    public static synchronized ControlUI getInstance() {
        if (instance == null) {
            instance = new ControlUI();
        }
        return instance;
    }

    /**
     * Each call builds a new dialog, so two calls with the same type show two dialogs.
     */
    public void startUI(Context context, LOGIN_TYPE type) {
        LogUtil.i("startUI " + type);
        switch (type) {
            case LOGIN:
                new ZWLoginDialog(context).show();
                break;
            case REG_RANDOM:
                // Registration opens pre-filled with an account and password generated by
                // CommonFunctionUtils.
                new ZWRegDialog(context, CommonFunctionUtils.getRandomAccount(),
                        CommonFunctionUtils.getRandomPassword()).show();
                break;
            case PHONE_LOGIN:
                new ZWPhoneLoginDialog(context).show();
                break;
            case ACCOUNT_LOGIN:
                new ZWAcountLoginDialog(context).show();
                break;
            case ID_VERIFICATION_FORCE:
                LoginResult result = ControlCenter.getInstance().getBaseInfo().loginResult;
                // Without a login result, the switch value passed is 1.
                new ZwIDVerifyForceDialog(context, result == null ? 1 : result.isTrueNameSwitch()).show();
                break;
            case COMMON_DIALOG:
                new FloatCheckRoleDialog(context).show();
                break;
        }
    }

    public void doLoadingInit(BaseInfo baseInfo, Activity context, String appId, String appKey) {
        // Kept in mLoadingDialog so that closeSDKUI can dismiss it and isShowingDialog can count
        // it.
        mLoadingDialog = new LoadingInitDialog(baseInfo, context, appId, appKey);
        mLoadingDialog.show();
    }

    public void doLoadingLogin(final String userName, final String password) {
        runLogin(userName, "正在登录...", false, new LoginCall() {
            @Override
            public HttpResultData call(LoginService service) {
                return service.login(userName, password);
            }
        }, password, null);
    }

    public void doLoadingLoginMobile(final String phone, final String code) {
        // Passes an empty password along with the phone; the non-null phone is what makes
        // onLoginReply store the mobile-login preferences.
        runLogin(phone, "正在登录...", false, new LoginCall() {
            @Override
            public HttpResultData call(LoginService service) {
                return service.loginMobile(ControlCenter.getInstance().getmContext(), phone, code, false);
            }
        }, "", phone);
    }

    public void doLoadingReg(final String userName, final String password) {
        // isReg true adds the account image dialog and the reg listener after a successful reply.
        runLogin(userName, "正在注册...", true, new LoginCall() {
            @Override
            public HttpResultData call(LoginService service) {
                return service.register(userName, password);
            }
        }, password, null);
    }

    private interface LoginCall {
        HttpResultData call(LoginService service);
    }

    /**
     * Shows a loading dialog while the call runs on a worker thread, then stores the session and
     * reports the login, or shows the server's message and reports -2.
     */
    private void runLogin(final String name, String message, final boolean isReg, final LoginCall call,
                          final String password, final String phone) {
        // The context held by ControlCenter must be an Activity: the cast fails otherwise, and the
        // reply needs runOnUiThread.
        final Activity activity = (Activity) ControlCenter.getInstance().getmContext();
        final LoadingBase loading = new LoadingBase(activity, name, message);
        loading.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, so a LoginService call may block on the network
                // without freezing the UI.
                final HttpResultData result = call.call(ControlCenter.getInstance().getmLoginService());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading dialog is dismissed before the reply is handled, on both
                        // success and failure.
                        loading.dismiss();
                        onLoginReply(activity, result, isReg, password, phone);
                    }
                });
            }
        }).start();
    }

    private void onLoginReply(Activity activity, HttpResultData result, boolean isReg, String password, String phone) {
        // A null reply or a missing state counts as code 0, so these cases fall into the failure
        // branch with the connection-failed text.
        int code = (result == null || result.state == null) ? 0 : result.state.optInt("code", 0);
        // A code of 1 with no data still fails, showing the server's msg or the default
        // login-failed text.
        if (code != 1 || result.data == null) {
            String msg = (result == null || result.state == null) ? "连接服务器失败" : result.state.optString("msg", "登录失败");
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            ControlCenter.getInstance().onResult(-2, msg);
            return;
        }
        JSONObject data = result.data;
        ControlCenter center = ControlCenter.getInstance();
        BaseInfo baseInfo = center.getBaseInfo(data);
        String userName = data.optString("username");
        baseInfo.userName = userName;
        baseInfo.phoneNum = data.optString("mobile");
        center.mAccount = userName;
        center.mPayTrueNameSwitch = data.optInt("pay_realname_switch", 0);
        LoginInfo login = new LoginInfo();
        login.setU(userName);
        // For a phone login, the stored password is the empty string from doLoadingLoginMobile.
        login.setP(password);
        baseInfo.login = login;
        // The saved account list is read from preferences only while BaseInfo has none, then kept
        // there and passed to update_loginList.
        if (baseInfo.loginList == null) {
            baseInfo.loginList = CommonFunctionUtils.getLoginListFromSharePreferences(activity);
        }
        CommonFunctionUtils.update_loginList(activity, baseInfo.loginList, userName, password);
        // Auto login is switched on after every successful login or registration.
        CommonFunctionUtils.setSharePreferences(activity, "game_is_auto_login", true);
        // A non-null phone marks a phone login, which stores the number and the reply's checkcode;
        // other logins clear the phone flag.
        if (phone != null) {
            CommonFunctionUtils.setSharePreferences(activity, "SDK_MOBILELOGIN_FLAG", true);
            CommonFunctionUtils.setSharePreferences(activity, "phone_number", phone);
            CommonFunctionUtils.setSharePreferences(activity, "phone_check_code", data.optString("checkcode"));
        } else {
            CommonFunctionUtils.setSharePreferences(activity, "SDK_MOBILELOGIN_FLAG", false);
        }

        // extension gets the whole reply as JSON text, state and data included, from
        // HttpResultData.toString.
        LoginResult loginResult = new LoginResult(data.optString("uid"), userName, result.toString());
        // Phone binding comes from BaseInfo, not from this reply.
        loginResult.setBindPhone(baseInfo.isBinding);
        // Each flag is true only when its key equals 1; a missing key reads as 0.
        loginResult.setTrueName(data.optInt("is_realname", 0) == 1);
        loginResult.setTrueNameSwitch(data.optInt("realname_switch", 0));
        loginResult.setHeartBeat(data.optInt("heart_beat", 0) == 1);
        loginResult.setAdult(data.optInt("is_adult", 0) == 1);
        baseInfo.loginResult = loginResult;

        // Registration shows the account image dialog and notifies the reg listener before the
        // login callback runs.
        if (isReg) {
            new ImageDialog(activity, userName, password).show();
            if (center.getRegListener() != null) {
                center.getRegListener().onRegResult();
            }
        }
        center.onLoginResult(loginResult);
        // The ball comes back through a posted message and the menu's onStop updates it, so the
        // SDK screens close after that message.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                closeSDKUI();
            }
        });
    }

    /**
     * Dismisses the SDK screens that are open; from another thread the dismiss is posted.
     */
    public void closeSDKUI() {
        // The forced real-name dialog and the pay dialog are not in this list, so they stay open.
        Dialog[] dialogs = {mZWLoginDialog, mZWAcountLoginDialog, mZWPhoneLoginDialog, mZWRegDialog,
                mFloatHomeDialog, mFloatUserDialog, mFloatBindPhoneDialog, mFloatMessageListDialog,
                mFloatMessageContentDialog, mLoadingDialog};
        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Only the loading reference is cleared here; the other fields keep pointing at their
        // dismissed dialogs.
        mLoadingDialog = null;
    }

    public void dismissPayDialog() {
        if (mPayDialog != null && mPayDialog.isShowing()) {
            mPayDialog.dismiss();
        }
        // Cleared whether or not it was showing, so isShowingDialog no longer sees it.
        mPayDialog = null;
    }

    public boolean isShowingDialog() {
        // Unlike closeSDKUI, this also checks the forced real-name and pay dialogs, so it returns
        // true while either is open.
        Dialog[] dialogs = {mZWLoginDialog, mZWAcountLoginDialog, mZWPhoneLoginDialog, mZWRegDialog,
                mIDVerifyForceDialog, mFloatHomeDialog, mFloatUserDialog, mFloatBindPhoneDialog,
                mFloatMessageListDialog, mFloatMessageContentDialog, mPayDialog, mLoadingDialog};
        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Refreshes the red points of the float ball and of the menu when it is open.
     */
    public void updateRedState() {
        // The menu and user dialogs are refreshed only when their fields are set; the float ball
        // is always refreshed.
        if (mFloatHomeDialog != null) {
            mFloatHomeDialog.setRedPointState();
        }
        FloatWindowManager.getInstance().updateRedState();
        if (mFloatUserDialog != null) {
            mFloatUserDialog.setRedState();
        }
    }
}
