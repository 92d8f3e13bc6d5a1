/*
 * Covers the login paths reached from the demo's Login button: quick registration, account and
 * password, phone SMS code, saved accounts and auto-login, password reset, registration rules,
 * agreement links and forced real-name checks. The helpers chain: accountDialog taps Login and
 * passes the chooser if one shows, submitLogin fills and submits that form, and loggedInAs polls
 * until chinaSDK reports the uid the account stub holds for a username. Form rules are read
 * through lastToast, server answers come from the stubs, and fresh resets the SDK after every
 * test.
 */
package com.sdk.inner.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.AppRun.*;

import android.view.View;
import android.widget.TextView;

import com.belnotec.yegameSdk.BelnoTecSDK;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.fenrotix.appweb.bggameDemo;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.web.WebDialog;
import com.sdk.inner.utils.CommonFunctionUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login jobs from the demo's Login button; each ends in the demo's onLoginResult with the
 * server's user id after the merge server's auth.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @After
    public void fresh() {
        freshSdk();
    }

    static boolean loggedInAs(String username) {
        // A user id of 0 counts as not logged in; this first wait only bounds the time before the
        // exact check, and its result is ignored.
        idleUntil(10000, () -> !"0".equals(chinaSDK.getInstance().getUserID()));
        String uid = stub("account", "username", username).optString("uid");
        // True only if the current user id equals the stub's uid and the demo has logged userID=
        // with it within 10000 ms.
        return idleUntil(10000, () -> uid.equals(chinaSDK.getInstance().getUserID()) && logged("userID=" + uid));
    }

    static ZWAcountLoginDialog accountDialog(bggameDemo demo) {
        tap(demo, "button_login");
        idle(300);
        // When the chooser shows, its account entry is tapped; otherwise the account form is
        // expected to be open already.
        if (dialog(ZWLoginDialog.class) != null) {
            tap(dialog(ZWLoginDialog.class), "layout_account");
        }
        return dialog(ZWAcountLoginDialog.class);
    }

    static void submitLogin(ZWAcountLoginDialog dialog, String user, String password) {
        type(dialog, "dialog_layout_login_acount_editacount", user);
        type(dialog, "dialog_layout_login_acount_psd", password);
        tap(dialog, "submit");
    }

    static void saveAccounts(boolean autoLogin, String... namesAndPasswords) {
        List<LoginInfo> list = new ArrayList<>();
        // Pairs are taken two at a time and a trailing unpaired name is skipped; with three
        // arguments only i = 0 passes i + 1 < 3. The last pair saved becomes the newest entry,
        // which the form shows by default.
        for (int i = 0; i + 1 < namesAndPasswords.length; i += 2) {
            CommonFunctionUtils.update_loginList(RuntimeEnvironment.getApplication(), list, namesAndPasswords[i], namesAndPasswords[i + 1]);
        }
        CommonFunctionUtils.setSharePreferences(RuntimeEnvironment.getApplication(), "game_is_auto_login", autoLogin);
    }

    @Test
    public void quickRegistrationShowsTheNewAccountAndLogsIn() {
        bggameDemo demo = startDemo();
        tap(demo, "button_login");
        idle(300);
        tap(dialog(ZWLoginDialog.class), "layout_quicklogin");
        ZWRegDialog reg = dialog(ZWRegDialog.class);
        // The account name is generated by the form, so it is read before submit and compared with
        // the dialog shown afterwards.
        String account = ((TextView) view(reg, "dialog_layout_login_acount_editacount")).getText().toString();
        tap(reg, "dialog_checkbox");
        tap(reg, "submit");
        assertTrue(idleUntil(10000, () -> shown(ImageDialog.class) != null));
        assertEquals("账号：" + account, ((TextView) view(shown(ImageDialog.class), "layout_acount_txt")).getText().toString());
        assertTrue(loggedInAs(account));
    }

    @Test
    public void accountLoginChecksThePasswordWithTheServer() {
        stub("account", "username", "alice", "passwd", "secret1");
        ZWAcountLoginDialog dialog = accountDialog(startDemo());
        tap(dialog, "dialog_checkbox");
        // A wrong password gives the server's error toast and leaves the form open for another
        // try.
        submitLogin(dialog, "alice", "wrong12");
        assertTrue(idleUntil(10000, () -> "账号或密码错误".equals(lastToast())));
        assertTrue(dialog.isShowing());
        submitLogin(dialog, "alice", "secret1");
        assertTrue(loggedInAs("alice"));
    }

    @Test
    public void accountFormRefusesShortInputAndAnUntickedAgreement() {
        stub("account", "username", "alice", "passwd", "secret1");
        ZWAcountLoginDialog dialog = accountDialog(startDemo());
        // With the agreement unticked, submit is refused before any other check; after ticking, a
        // three-character account and then a three-character password fail the four-character
        // minimums.
        submitLogin(dialog, "alice", "secret1");
        assertEquals("请阅读并勾选用户协议及隐私协议，即可进入游戏", lastToast());
        tap(dialog, "dialog_checkbox");
        submitLogin(dialog, "ali", "secret1");
        assertEquals("账号应为4–20个数字，字母或下划线", lastToast());
        submitLogin(dialog, "alice", "sec");
        assertEquals("密码应至少为4个字符，区分大小写", lastToast());
        // Gives any login request time to finish before confirming that none took place.
        idle(1000);
        assertFalse(ControlCenter.getInstance().isLogin());
        // Closing the account form returns to the chooser.
        tap(dialog, "float_close");
        idle(300);
        assertNotNull(dialog(ZWLoginDialog.class));
    }

    @Test
    public void savedAccountsFillTheFormAndTheDropDownDeletesForGood() throws Exception {
        saveAccounts(false, "bob", "bobpass1", "alice", "secret1");
        ZWAcountLoginDialog dialog = accountDialog(startDemo());
        TextView account = (TextView) view(dialog, "dialog_layout_login_acount_editacount");
        assertEquals("alice", account.getText().toString());
        assertEquals("secret1", ((TextView) view(dialog, "dialog_layout_login_acount_psd")).getText().toString());

        // Opens the saved-account drop-down; the list view is then read from the mListView field
        // by reflection.
        tap(dialog, "zw_iv_login_more_account");
        java.lang.reflect.Field field = ZWAcountLoginDialog.class.getDeclaredField("mListView");
        field.setAccessible(true);
        android.widget.ListView list = (android.widget.ListView) field.get(dialog);
        // Two saved accounts give two rows, newest first, so row 1 holds bob.
        assertEquals(2, list.getAdapter().getCount());
        android.view.ViewGroup older = (android.view.ViewGroup) list.getAdapter().getView(1, null, list);
        ((android.view.ViewGroup) older.getChildAt(1)).getChildAt(0).performClick();
        assertEquals("bob", account.getText().toString());

        android.view.ViewGroup newest = (android.view.ViewGroup) list.getAdapter().getView(0, null, list);
        newest.getChildAt(2).performClick();
        // Delete asks for confirmation; only the positive button removes the entry from the stored
        // list.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        List<LoginInfo> saved = CommonFunctionUtils.getLoginListFromSharePreferences(RuntimeEnvironment.getApplication());
        assertEquals(1, saved.size());
        assertEquals("bob", saved.get(0).getU());
    }

    @Test
    public void chooserFollowsTheInitSwitchesAndTheLogoShowsTheVersion() {
        // With user_reg and mobile_login both set to 1, the chooser hides quick registration and
        // phone login but keeps account login.
        stub("config", "init.user_reg", "1", "init.mobile_login", "1");
        bggameDemo demo = startDemo();
        tap(demo, "button_login");
        idle(300);
        ZWLoginDialog chooser = dialog(ZWLoginDialog.class);
        assertEquals(View.GONE, view(chooser, "layout_quicklogin").getVisibility());
        assertEquals(View.GONE, view(chooser, "layout_phone").getVisibility());
        assertEquals(View.VISIBLE, view(chooser, "layout_account").getVisibility());
        // Four logo taps show no toast; the fifth shows one starting with the SDK version, so it
        // fires on the fifth tap.
        for (int i = 0; i < 4; i++) {
            tap(chooser, "iv_logo");
        }
        assertNull(lastToast());
        tap(chooser, "iv_logo");
        assertTrue(lastToast().startsWith("sdkVersion:3.5.0"));
    }

    @Test
    public void registrationFormRulesAndATakenName() {
        stub("account", "username", "alice", "passwd", "secret1");
        ZWAcountLoginDialog login = accountDialog(startDemo());
        tap(login, "login_textview_reg");
        ZWRegDialog reg = dialog(ZWRegDialog.class);
        // Each row holds account, password and expected toast, all checked in turn on one form: 3
        // characters are under 4, 16 are over 15, and the password 12345 has 5 characters, under
        // 6.
        String[][] cases = {{"", "secret1", "账号或密码都不能为空！"}, {"abc", "secret1", "账号不能低于4位字符"},
                {"abcdefghijklmnop", "secret1", "账号不能多于15位字符"}, {"alice2", "12345", "密码不能低于6位字符"},
                {"alice22", "alice22", "账号和密码不能一样！"}, {"用户名好长", "secret1", "账号密码中不能包含中文"},
                {"al ice", "secret1", "账号或密码中不能包含空格"}};
        for (String[] c : cases) {
            type(reg, "dialog_layout_login_acount_editacount", c[0]);
            type(reg, "dialog_layout_login_acount_psd", c[1]);
            tap(reg, "submit");
            assertEquals(c[2], lastToast());
        }
        type(reg, "dialog_layout_login_acount_editacount", "alice");
        type(reg, "dialog_layout_login_acount_psd", "secret2");
        tap(reg, "submit");
        // A valid pair is still refused until the agreement box is ticked, after which the server
        // rejects alice as taken.
        assertEquals("请阅读并勾选用户协议及隐私协议", lastToast());
        tap(reg, "dialog_checkbox");
        tap(reg, "submit");
        assertTrue(idleUntil(10000, () -> "用户名已存在".equals(lastToast())));
        assertFalse(ControlCenter.getInstance().isLogin());
    }

    @Test
    public void phoneLoginTakesTheLastSmsCode() {
        bggameDemo demo = startDemo();
        tap(demo, "button_login");
        idle(300);
        tap(dialog(ZWLoginDialog.class), "layout_phone");
        ZWPhoneLoginDialog phone = dialog(ZWPhoneLoginDialog.class);
        type(phone, "dialog_layout_login_acount_editacount", "13800000002");
        tap(phone, "dialog_checkbox");
        tap(phone, "submit_code");
        idle(300);
        // The code button is disabled once a code is sent.
        assertFalse(view(phone, "submit_code").isEnabled());
        String code = smsCode("13800000002");
        assertEquals(6, code.length());
        // Picks a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(phone, "dialog_layout_login_acount_psd", "000000".equals(code) ? "111111" : "000000");
        tap(phone, "submit");
        assertTrue(idleUntil(10000, () -> "验证码错误".equals(lastToast())));
        type(phone, "dialog_layout_login_acount_psd", code);
        tap(phone, "submit");
        // Phone login creates an account named m followed by the number.
        assertTrue(loggedInAs("m13800000002"));
    }

    @Test
    public void forgotPasswordResetsWithTheBoundPhonesCode() {
        stub("account", "username", "alice", "passwd", "secret1", "mobile", "13800000001");
        ZWAcountLoginDialog login = accountDialog(startDemo());
        tap(login, "dialog_layout_forget_pass_txt");
        ZwFindPwdByPhoneDialog find = dialog(ZwFindPwdByPhoneDialog.class);
        resetPasswordBySms(find, "alice", "13800000001", "newpass1");
        assertTrue(idleUntil(10000, () -> "密码重置成功,请重新登陆".equals(lastToast())));
        // The box is ticked only now; the old password then fails and the new one logs in.
        tap(login, "dialog_checkbox");
        submitLogin(login, "alice", "secret1");
        assertTrue(idleUntil(10000, () -> "账号或密码错误".equals(lastToast())));
        submitLogin(login, "alice", "newpass1");
        assertTrue(loggedInAs("alice"));
    }

    @Test
    public void autoLoginSignsInWithoutADialogUntilLogout() {
        stub("account", "username", "alice", "passwd", "secret1");
        // Saving alice with auto-login on makes Login sign in at once, with no chooser or account
        // form shown.
        saveAccounts(true, "alice", "secret1");
        bggameDemo demo = startDemo();
        tap(demo, "button_login");
        assertTrue(loggedInAs("alice"));
        assertNull(shown(ZWLoginDialog.class));
        assertNull(shown(ZWAcountLoginDialog.class));
        tap(demo, "button_logout");
        assertTrue(idleUntil(5000, () -> logged("onLogout")));
        // Logout turned auto-login off, so Login now opens the account form.
        tap(demo, "button_login");
        idle(500);
        assertNotNull(dialog(ZWAcountLoginDialog.class));
    }

    @Test
    public void agreementLinksOpenTheInitUrls() {
        ZWAcountLoginDialog login = accountDialog(startDemo());
        tap(login, "login_textview_user_xieyi");
        // Each agreement link opens a WebDialog on the URL the init supplied.
        assertEquals("https://api.sdkhost.example/agreement/user.html", dialog(WebDialog.class).getUrl());
        tap(login, "login_textview_privacy");
        assertEquals("https://api.sdkhost.example/agreement/privacy.html", dialog(WebDialog.class).getUrl());
    }

    /** Logs alice in with real-name checks on; the forced real-name dialog that opens. */
    static ZwIDVerifyForceDialog forcedRealNameLogin() {
        // With realname_switch set to 1, the forced real-name dialog opens after the login
        // succeeds.
        stub("config", "login.realname_switch", "1");
        stub("account", "username", "alice", "passwd", "secret1");
        ZWAcountLoginDialog login = accountDialog(startDemo());
        tap(login, "dialog_checkbox");
        submitLogin(login, "alice", "secret1");
        assertTrue(idleUntil(10000, () -> dialog(ZwIDVerifyForceDialog.class) != null));
        return dialog(ZwIDVerifyForceDialog.class);
    }

    @Test
    public void forcedRealNameRefusesABadNumberAndVerifiesAGoodOne() {
        ZwIDVerifyForceDialog force = forcedRealNameLogin();
        type(force, "edit_trueName", "张三");
        // This number is refused by the ID check; idNumber builds one the check accepts for birth
        // date 19900101, which makes the user an adult and brings the gift dialog.
        type(force, "edit_idcard", "110101199001011230");
        tap(force, "submit");
        assertTrue(idleUntil(10000, () -> "身份证号码校验错误".equals(lastToast())));
        type(force, "edit_idcard", idNumber("19900101"));
        tap(force, "submit");
        assertTrue(idleUntil(10000, () -> logged("onIDVerification")));
        assertTrue(ControlCenter.getInstance().getBaseInfo().loginResult.isAdult());
        assertTrue(idleUntil(10000, () -> shown(IDVerifyGiftDialog.class) != null));
        assertTrue(idleUntil(10000, () -> "ID-GIFT-8888".equals(((TextView) view(shown(IDVerifyGiftDialog.class), "txt_gitf_code")).getText().toString())));
    }

    @Test
    public void switchingAccountFromTheForcedRealNameLogsOutAndReopensLogin() {
        // Switching account from the forced dialog asks for confirmation before logging out.
        tap(forcedRealNameLogin(), "tv_switch_account");
        tap(dialog(ZWSwicthConfirmDoalog.class), "zw_confirm");
        idle(500);
        assertFalse(ControlCenter.getInstance().isLogin());
        assertTrue(logged("onLogout"));
        assertNotNull(dialog(ZWAcountLoginDialog.class));
    }

    @Test
    public void loginBeforeInitIsIgnoredAndLoginWhenLoggedInRepeatsTheToken() {
        stub("account", "username", "alice", "passwd", "secret1");
        // The SDK is not inited before startDemo, so this login shows no chooser.
        BelnoTecSDK.getInstance().sdkLogin();
        idle(200);
        assertNull(shown(ZWLoginDialog.class));
        ZWAcountLoginDialog login = accountDialog(startDemo());
        tap(login, "dialog_checkbox");
        submitLogin(login, "alice", "secret1");
        assertTrue(loggedInAs("alice"));
        // Once logged in, sdkLogin logs one more successful SDKToken line instead of opening a
        // form; no idle is needed between the calls and the count.
        int before = count("SDKToken{suc=true");
        BelnoTecSDK.getInstance().sdkLogin();
        assertEquals(before + 1, count("SDKToken{suc=true"));
    }
}
