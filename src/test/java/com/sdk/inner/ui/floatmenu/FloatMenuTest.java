/*
 * Drives the demo app under Robolectric through the float ball's menu after a real login against
 * the server, whose accounts, config and SMS codes the tests set and read with stub calls. Each
 * test logs in with loggedInDemo, opens FloatHomeDialog by clicking the ball and follows one menu
 * entry: messages, the official account, customer service, wallet, VIP, or the user centre with
 * phone binding, password change, real name and logout. It then checks views, toasts, started
 * intents, log lines and the server's account data. SDK network work runs off the UI thread and
 * posts back, so results are awaited with idle and idleUntil, which run the main looper. After
 * each test freshSdk clears the SDK's static state and resets the server.
 */
package com.sdk.inner.ui.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppRun.*;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrotix.appweb.bggameDemo;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.sohot.SobotMainActivity;
import com.sdk.inner.ui.Activity.GiftActivity;
import com.sdk.inner.ui.Activity.WebViewActivity;
import com.sdk.inner.ui.dialog.FloatBindPhoneDialog;
import com.sdk.inner.ui.dialog.FloatGZHDialog;
import com.sdk.inner.ui.dialog.FloatHomeDialog;
import com.sdk.inner.ui.dialog.FloatMessageContentDialog;
import com.sdk.inner.ui.dialog.FloatMessageListDialog;
import com.sdk.inner.ui.dialog.FloatUserDialog;
import com.sdk.inner.ui.dialog.IDVerifyGiftDialog;
import com.sdk.inner.ui.dialog.ZWAcountLoginDialog;
import com.sdk.inner.ui.dialog.ZWChangePsdDialog;
import com.sdk.inner.ui.dialog.ZWLoginDialog;
import com.sdk.inner.ui.dialog.ZwFindPwdByPhoneDialog;
import com.sdk.inner.ui.dialog.ZwIDVerifyDialog;
import com.sdk.inner.ui.dialog.ZwVipRegisterDialog;
import com.sdk.inner.ui.dialog.ZwVipRegisterRuleDialog;
import com.sdk.inner.utils.CommonFunctionUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The float ball, its menu (FloatHomeDialog) and the user centre, after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {
    /**
     * Runs after every test, passed or failed, so a login, dialog or flag left by one test cannot
     * leak into the next.
     */
    @After
    public void fresh() {
        freshSdk();
    }

    /**
     * The ball sits in a window of its own rather than in a dialog, so windowView searches every
     * window root for it.
     */
    static FloatHomeDialog openMenu() {
        windowView("zw_imgBtn_float_window").performClick();
        // The click shows the menu through the looper; 500 ms of idling lets it appear before the
        // lookup, which returns null if it never does.
        idle(500);
        return dialog(FloatHomeDialog.class);
    }

    /**
     * Looks the view up by resource name, so the same helper serves every dialog class.
     */
    static String text(android.app.Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    @Test
    public void theBallOpensTheMenuWithTheAccountAndItsRedPoints() {
        // The helper creates the account on the server if it is new and waits until the SDK
        // reports the server's uid.
        loggedInDemo("alice", "secret1");
        FloatHomeDialog home = openMenu();
        assertEquals("账号：alice", text(home, "floatview_title_account"));
        // The uid line must match the uid the server holds for alice, read back through the same
        // stub call.
        assertEquals("用户ID：" + stub("account", "username", "alice").optString("uid"), text(home, "floatview_title_uid"));
        // A new account starts with the account red point on and, with no messages configured, the
        // message badge off.
        assertEquals(View.VISIBLE, view(home, "float_icon_account_red").getVisibility());
        assertEquals(View.GONE, view(home, "float_icon_message_red").getVisibility());
        // The counter key is the fixed prefix plus the user name; storing 3 for alice hides her
        // account red point once setRedPointState reads it again.
        CommonFunctionUtils.setSharePreferences(RuntimeEnvironment.getApplication(), "BINGPHONE_COUNTERalice", 3);
        home.setRedPointState();
        assertEquals(View.GONE, view(home, "float_icon_account_red").getVisibility());
    }

    @Test
    public void readingAMessageMarksItReadAndTheCountDrops() {
        // Configures two server messages, so after login the manager has two items it may count as
        // unread.
        stub("config", "msg.1.title", "开服公告", "msg.1.content", "新服今日开启", "msg.1.time", "2026-12-01",
                "msg.2.title", "维护通知", "msg.2.content", "周三维护", "msg.2.time", "2026-12-02");
        // Seeds alice's read-id list so the test can check that reading appends to it rather than
        // replacing it.
        CommonFunctionUtils.setSharePreferences(RuntimeEnvironment.getApplication(), "zw_readed_message_idalice", "n12*");
        loggedInDemo("alice", "secret1");
        // Messages arrive off the UI thread after login, so the test waits for the count before
        // opening the menu.
        assertTrue(idleUntil(5000, () -> FloatMessageManager.getInstance().getNewMessageSize() == 2));
        FloatHomeDialog home = openMenu();
        // The badge shows the unread count as text, not only as a dot.
        assertEquals("2", text(home, "float_icon_message_red"));
        tap(home, "rl_menu_message");
        FloatMessageListDialog list = dialog(FloatMessageListDialog.class);
        assertEquals(View.GONE, view(list, "tv_message_no").getVisibility());
        ListView rows = (ListView) view(list, "zw_lv_message");
        // Row 0 is the first configured message, as the title and content asserted next confirm.
        rows.performItemClick(null, 0, 0);
        FloatMessageContentDialog content = dialog(FloatMessageContentDialog.class);
        assertEquals("开服公告", text(content, "zw_message_title"));
        assertEquals("新服今日开启", text(content, "zw_tv_message_content"));
        // Opening one message lowers the unread count from 2 to 1 at once.
        assertEquals(1, FloatMessageManager.getInstance().getNewMessageSize());
        // The menu is still open under the list, and its badge follows the new count without being
        // reopened.
        assertEquals("1", text(home, "float_icon_message_red"));
        list.dismiss();
        // After the list closes, the stored list keeps the seeded value and has "n1*" added for
        // the message just read.
        assertTrue(CommonFunctionUtils.getStringKeyForValue(RuntimeEnvironment.getApplication(), "zw_readed_message_idalice").contains("n12*n1*"));
    }

    @Test
    public void anEmptyListSaysSo() {
        loggedInDemo("alice", "secret1");
        // No messages are configured here, so the list has no rows.
        tap(openMenu(), "rl_menu_message");
        FloatMessageListDialog list = dialog(FloatMessageListDialog.class);
        assertEquals(View.VISIBLE, view(list, "tv_message_no").getVisibility());
    }

    @Test
    public void officialAccountShowsTheServersNameAndCopies() {
        loggedInDemo("alice", "secret1");
        tap(openMenu(), "rl_menu_gzh");
        FloatGZHDialog gzh = dialog(FloatGZHDialog.class);
        // The name comes from the server's config, not from a resource.
        assertEquals("bggame官方", text(gzh, "tv_gzh_name"));
        tap(gzh, "gongzhonghao_click_copy");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the same name into the first item of the clipboard's primary clip.
        assertEquals("bggame官方", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void customerServiceShowsTheServersUrl() throws Exception {
        loggedInDemo("alice", "secret1");
        tap(openMenu(), "rl_menu_service");
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records the started intent but does not launch it, so the test builds the
        // page itself from that intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SobotMainActivity.class.getName(), intent.getComponent().getClassName());
        SobotMainActivity page = Robolectric.buildActivity(SobotMainActivity.class, intent).setup().get();
        // With the server's service URL set, the page's WebView loads the online page.
        assertEquals("https://api.sdkhost.example/kefu/online.html", shadowOf((WebView) page.findViewById(id("zw_webview"))).getLastLoadedUrl());
        // Clearing the stored URL makes a freshly built page load the index page instead.
        ControlCenter.getInstance().setmKefuUrl("");
        page = Robolectric.buildActivity(SobotMainActivity.class, new Intent(app, SobotMainActivity.class)).setup().get();
        assertEquals("https://api.sdkhost.example/kefu/index.html", shadowOf((WebView) page.findViewById(id("zw_webview"))).getLastLoadedUrl());
    }

    @Test
    public void closingTheMenuAfterTheScreenItOpenedBringsTheBallBack() {
        bggameDemo demo = loggedInDemo("alice", "secret1");
        FloatHomeDialog home = openMenu();
        tap(home, "rl_menu_service");
        // Pausing and resuming the demo acts out leaving for the service screen and coming back.
        Instrumentation phone = ShadowInstrumentation.getInstrumentation();
        phone.callActivityOnPause(demo);
        // Each idle lets the SDK's pause and resume work run on the looper before the next step.
        idle(1000);
        phone.callActivityOnResume(demo);
        idle(1000);
        tap(home, "float_close");
        // Closing the menu after that round trip must bring the ball back, and the ball must still
        // open the menu.
        assertTrue(windowView("zw_imgBtn_float_window").isShown());
        assertTrue(openMenu().isShowing());
    }

    @Test
    public void walletNeedsARoleThenOpensTheRedPackPageOrTheGift() {
        bggameDemo demo = loggedInDemo("alice", "secret1");
        FloatHomeDialog home = openMenu();
        tap(home, "rl_menu_wallet");
        // With no role submitted yet, the wallet refuses with a toast and starts nothing.
        assertEquals("请先进入游戏再来看我哟", lastToast());
        tap(demo, "button_submit");
        // The demo's submit button sends role data; extraData is set once it arrives.
        idleUntil(5000, () -> ControlCenter.getInstance().getBaseInfo().extraData != null);
        Application app = RuntimeEnvironment.getApplication();
        tap(home, "rl_menu_wallet");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // With a role, the wallet opens the reward page, whose URL carries the submitted role id.
        assertTrue(page.getStringExtra("url").startsWith("https://api.sdk.example/reward/page?role=241909000056"));
        // Turning the red-pack switch off makes the next tap show the not-open toast instead.
        stub("config", "redpack.open", "0");
        tap(home, "rl_menu_wallet");
        assertEquals("红包活动未开启", lastToast());
        // With the switch on and gAppId equal to the configured game.appid 200067, the wallet
        // opens GiftActivity.
        stub("config", "redpack.open", "1", "game.appid", "200067");
        ControlCenter.getInstance().getBaseInfo().gAppId = "200067";
        tap(home, "rl_menu_wallet");
        Intent gift = shadowOf(app).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("https://api.sdk.example/reward/gift?", gift.getStringExtra("url"));
        // 32 characters is the length of an MD5 hex digest.
        assertEquals(32, gift.getStringExtra("sign").length());
        // With gAppId 200076 while the config still says 200067, the tap opens a page under the
        // wangzhuan path instead.
        ControlCenter.getInstance().getBaseInfo().gAppId = "200076";
        tap(home, "rl_menu_wallet");
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("url").startsWith("https://image.sdk.example/activity/wangzhuan/"));
    }

    @Test
    public void vipFormChecksItsFieldsAndStatusTwoShowsTheRules() {
        // VIP status 1 makes the menu show the VIP entry and its red point.
        stub("config", "vip.status", "1");
        bggameDemo demo = loggedInDemo("alice", "secret1");
        tap(demo, "button_submit");
        idleUntil(5000, () -> ControlCenter.getInstance().getBaseInfo().extraData != null);
        FloatHomeDialog home = openMenu();
        assertEquals(View.VISIBLE, view(home, "rl_menu_vip_register").getVisibility());
        assertEquals(View.VISIBLE, view(home, "float_vip_red").getVisibility());
        tap(home, "rl_menu_vip_register");
        ZwVipRegisterDialog vip = dialog(ZwVipRegisterDialog.class);
        // An empty form fails on the QQ field first, so the fields are checked in order: QQ,
        // birthday, then phone.
        tap(vip, "submit");
        assertEquals("请填写QQ号码", lastToast());
        type(vip, "et_qq", "123456");
        tap(vip, "submit");
        assertEquals("请选择您的生日", lastToast());
        type(vip, "tv_birthday", "2000-01-01");
        // A 10-digit number such as 2380000000 fails the phone-format check; the 11-digit
        // 13800000003 passes.
        type(vip, "et_phone", "2380000000");
        tap(vip, "submit");
        assertEquals("手机号码格式不正确", lastToast());
        type(vip, "et_phone", "13800000003");
        tap(vip, "submit");
        // A valid form is sent to the server, and the rules dialog appears once the reply comes
        // back.
        assertTrue(idleUntil(5000, () -> dialog(ZwVipRegisterRuleDialog.class) != null));
        dialog(ZwVipRegisterRuleDialog.class).dismiss();
        stub("config", "vip.status", "2");
        // The menu is closed and reopened so that tapping VIP happens after the status has been
        // set to 2.
        home.dismiss();
        tap(openMenu(), "rl_menu_vip_register");
        // With status 2 the VIP entry goes straight to the rules dialog, without the form.
        assertNotNull(dialog(ZwVipRegisterRuleDialog.class));
    }

    @Test
    public void bindingAPhoneTakesOnlyTheRightCode() {
        loggedInDemo("alice", "secret1");
        tap(openMenu(), "rl_menu_account");
        FloatUserDialog user = dialog(FloatUserDialog.class);
        // An account without a phone shows the bind tip in the user centre.
        assertEquals(View.VISIBLE, view(user, "userinfo_bind_phone_tips").getVisibility());
        tap(user, "userinfo_bind_phone");
        FloatBindPhoneDialog bind = dialog(FloatBindPhoneDialog.class);
        type(bind, "zw_et_phone_number", "13800000004");
        tap(bind, "zw_btn_get_code");
        idle(300);
        // Polls the server until it has recorded a code for this number.
        String code = smsCode("13800000004");
        // Picks a code sure to differ from the real one: 000000, or 111111 when the real code
        // happens to be 000000.
        type(bind, "zw_et_phone_code", "000000".equals(code) ? "111111" : "000000");
        tap(bind, "zw_btn_binding");
        // The wrong code is checked by the server, so the test waits for the error toast.
        assertTrue(idleUntil(5000, () -> "验证码错误".equals(lastToast())));
        type(bind, "zw_et_phone_code", code);
        tap(bind, "zw_btn_binding");
        assertTrue(idleUntil(5000, () -> ControlCenter.getInstance().getBaseInfo().loginResult.getBindPhone()));
        // A successful bind stores the number on the server's account and sets bindPhone in the
        // login result.
        assertEquals("13800000004", stub("account", "username", "alice").optString("mobile"));
        // The user dialog is still open and hides its bind tip once the bind succeeds.
        assertEquals(View.GONE, view(user, "userinfo_bind_phone_tips").getVisibility());
    }

    @Test
    public void changingThePasswordNeedsTheOldOne() {
        bggameDemo demo = loggedInDemo("alice", "secret1");
        tap(openMenu(), "rl_menu_account");
        tap(dialog(FloatUserDialog.class), "userinfo_change_password");
        ZWChangePsdDialog change = dialog(ZWChangePsdDialog.class);
        type(change, "edit_old_password", "wrong12");
        type(change, "edit_new_password", "newpass1");
        type(change, "edit_new_password_confirm", "newpass1");
        tap(change, "submit");
        // No idling happens before this check, so the wrong old password is rejected with a toast
        // on the click itself, before any request completes.
        assertEquals("原密码输入错误", lastToast());
        type(change, "edit_old_password", "secret1");
        tap(change, "submit");
        // The right old password makes the server change it, after which the SDK shows a success
        // toast and logs out.
        assertTrue(idleUntil(5000, () -> "密码重置成功,请重新登陆".equals(lastToast())));
        assertTrue(idleUntil(5000, () -> !ControlCenter.getInstance().isLogin()));
        tap(demo, "button_login");
        idle(300);
        ZWAcountLoginDialog login = dialog(ZWAcountLoginDialog.class);
        // The login form is pre-filled with the new password after the change.
        assertEquals("newpass1", text(login, "dialog_layout_login_acount_psd"));
        tap(login, "dialog_checkbox");
        tap(login, "submit");
        assertTrue(idleUntil(10000, () -> ControlCenter.getInstance().isLogin()));
    }

    @Test
    public void aBoundPhoneChangesThePasswordBySmsCodeThenLogsInAgainWithTheMenuOpen() {
        // Giving the account a phone makes change-password open the SMS reset form instead of the
        // old-password form.
        stub("account", "username", "alice", "passwd", "secret1", "mobile", "13800000001");
        bggameDemo demo = loggedInDemo("alice", "secret1");
        tap(openMenu(), "rl_menu_account");
        tap(dialog(FloatUserDialog.class), "userinfo_change_password");
        ZwFindPwdByPhoneDialog find = dialog(ZwFindPwdByPhoneDialog.class);
        // That form hides the confirm field.
        assertEquals(View.GONE, view(find, "edit_new_password_confirm").getVisibility());
        resetPasswordBySms(find, "alice", "13800000001", "newpass1");
        assertTrue(idleUntil(10000, () -> !ControlCenter.getInstance().isLogin()));
        // The menu is still showing after the logout caused by the reset.
        FloatHomeDialog home = dialog(FloatHomeDialog.class);
        assertNotNull(home);
        tap(demo, "button_login");
        loginThroughForm("alice", "newpass1");
        // Two successful token results, one from the first login and one from this one, show that
        // the re-login finished.
        assertTrue(idleUntil(5000, () -> count("SDKToken{suc=true") == 2));
        // Logging in again closes the menu left from before, opens no login chooser and brings the
        // ball back.
        assertFalse(home.isShowing());
        assertNull(dialog(ZWLoginDialog.class));
        assertTrue(windowView("zw_imgBtn_float_window").isShown());
    }

    @Test
    public void realNameFromTheUserCentreThenShowsTheGiftCode() {
        loggedInDemo("alice", "secret1");
        tap(openMenu(), "rl_menu_account");
        tap(dialog(FloatUserDialog.class), "userinfo_id_verify");
        ZwIDVerifyDialog verify = dialog(ZwIDVerifyDialog.class);
        type(verify, "edit_trueName", "张三");
        // A five-digit number is refused with a toast that mentions the ID card.
        type(verify, "edit_idcard", "12345");
        tap(verify, "submit");
        assertTrue(idleUntil(5000, () -> lastToast() != null && lastToast().contains("身份证")));
        // The helper builds an 18-character number with a valid check character, here with a 2015
        // birth date.
        type(verify, "edit_idcard", idNumber("20150101"));
        tap(verify, "submit");
        // shown() is used rather than dialog() because the gift dialog may already have closed by
        // the time the condition is checked.
        assertTrue(idleUntil(5000, () -> shown(IDVerifyGiftDialog.class) != null));
        // With a 2015 birth date the login result says not adult, though real-name verification is
        // now done.
        assertFalse(ControlCenter.getInstance().getBaseInfo().loginResult.isAdult());
        assertTrue(ControlCenter.getInstance().getBaseInfo().loginResult.isTrueName());
    }

    @Test
    public void switchAccountAndLogoutFromTheMenuLogOut() {
        loggedInDemo("alice", "secret1");
        tap(openMenu(), "rl_menu_account");
        FloatUserDialog user = dialog(FloatUserDialog.class);
        // Switching accounts logs out at once, closes the user centre and calls the game's
        // onLogout.
        tap(user, "floatview_switchAcount");
        assertFalse(ControlCenter.getInstance().isLogin());
        assertFalse(user.isShowing());
        assertTrue(logged("onLogout"));
    }

    @Test
    public void logoutFromTheMenu() {
        loggedInDemo("alice", "secret1");
        FloatHomeDialog home = openMenu();
        // The exit button logs out, closes the menu, opens no login chooser and calls onLogout.
        tap(home, "float_btn_exit");
        assertFalse(home.isShowing());
        assertNull(dialog(ZWLoginDialog.class));
        assertFalse(ControlCenter.getInstance().isLogin());
        assertTrue(logged("onLogout"));
    }
}
