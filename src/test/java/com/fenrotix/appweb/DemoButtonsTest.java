/*
 * Taps the demo activity's buttons by view id name and checks the outcome through log markers,
 * toasts, dialogs, stored preferences and ControlCenter state. Most tests start the demo, stub
 * alice's account, log her in through the account form and then press the button under test. The
 * exit test uses blockExit so that ending the process throws a SecurityException instead, and
 * fresh undoes that and resets the SDK after each test.
 */
package com.fenrotix.appweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static support.AppRun.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.dialog.ZWAcountLoginDialog;
import com.sdk.inner.ui.dialog.ZWExitDoalog;
import com.sdk.inner.ui.dialog.ZWLoginDialog;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The demo's Submit, Logout, Switch, Exit and Save buttons, its back key and its lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoButtonsTest {
    @After
    public void fresh() {
        // unblockExit runs first so that a test stopped during exit still leaves process exit
        // working for the SDK reset and for later tests.
        unblockExit();
        freshSdk();
    }

    @Test
    public void submitReportsTheRoleAfterLoginAndIsRefusedBefore() {
        bggameDemo demo = startDemo();
        // Before any login, Submit is refused and only the -40=== marker is logged.
        tap(demo, "button_submit");
        assertTrue(logged("-40==="));
        stub("account", "username", "alice", "passwd", "secret1");
        tap(demo, "button_login");
        loginThroughForm("alice", "secret1");
        tap(demo, "button_submit");
        assertTrue(idleUntil(10000, () -> logged("gameSDK submitGameData success.")));
        // The demo's role data is reported after login; the same role id must show in extraData
        // and in both report lines read from the reports stub.
        assertEquals("241909000056", ControlCenter.getInstance().getBaseInfo().extraData.getRoleID());
        // The merge report arrives asynchronously and is polled for up to 5000 ms; the role line
        // with name and server is then read from the same list.
        assertTrue(idleUntil(5000, () -> stub("reports").optJSONArray("list").toString().contains("merge role 3 241909000056")));
        assertTrue(stub("reports").optJSONArray("list").toString().contains("role 3 241909000056 赵子龙 server 1909"));
    }

    @Test
    public void logoutClearsTheSessionAndIsRefusedWhenLoggedOut() {
        bggameDemo demo = startDemo();
        // Logout while logged out is refused with the -70=== marker.
        tap(demo, "button_logout");
        idle(300);
        assertTrue(logged("-70==="));
        stub("account", "username", "alice", "passwd", "secret1");
        tap(demo, "button_login");
        loginThroughForm("alice", "secret1");
        tap(demo, "button_logout");
        idle(300);
        // After logout the session is gone, the auto-login flag is cleared so the next Login shows
        // a form, and the onLogout and hideFloatWindow markers are logged.
        assertFalse(ControlCenter.getInstance().isLogin());
        assertFalse(CommonFunctionUtils.getStringKeyForBoolValue(demo, "game_is_auto_login"));
        assertTrue(logged("onLogout"));
        assertTrue(logged("hideFloatWindow"));
    }

    @Test
    public void switchAccountLogsOutAndAnotherAccountLogsIn() {
        bggameDemo demo = startDemo();
        stub("account", "username", "alice", "passwd", "secret1");
        tap(demo, "button_login");
        loginThroughForm("alice", "secret1");
        // Bobby is stubbed before Switch so the account form that opens after alice is logged out
        // can log him in.
        stub("account", "username", "bobby", "passwd", "bobpass1");
        tap(demo, "button_switch");
        idle(300);
        assertTrue(logged("onLogout"));
        ZWAcountLoginDialog login = dialog(ZWAcountLoginDialog.class);
        assertNotNull(login);
        type(login, "dialog_layout_login_acount_editacount", "bobby");
        type(login, "dialog_layout_login_acount_psd", "bobpass1");
        // The agreement box must be ticked or submit is refused.
        tap(login, "dialog_checkbox");
        tap(login, "submit");
        String uid = stub("account", "username", "bobby").optString("uid");
        assertTrue(idleUntil(10000, () -> uid.equals(chinaSDK.getInstance().getUserID())));
    }

    @Test
    public void exitDialogContinuesOrReportsTheExitThenEndsTheProcess() {
        bggameDemo demo = startDemo();
        demo.onBackPressed();
        ZWExitDoalog exit = dialog(ZWExitDoalog.class);
        assertEquals("bggame官方", ((TextView) view(exit, "tv_gzh_name")).getText().toString());
        tap(exit, "zw_exit_copy_gzh");
        // The copy button puts the same name shown in tv_gzh_name on the clipboard.
        assertEquals("bggame官方", ((ClipboardManager) demo.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        tap(exit, "zw_exit_continue");
        assertFalse(exit.isShowing());
        tap(demo, "button_exit");
        // Blocked only now so the earlier taps run normally; from here ending the process throws a
        // SecurityException whose message is exit followed by the status, 0 here.
        blockExit();
        try {
            tap(dialog(ZWExitDoalog.class), "zw_exit_exit");
            fail("the process should end");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        }
        // The exit report and finishing the activity happen before the process exit, so both can
        // be checked after the exception.
        assertTrue(logged("uploadmanager onExit"));
        assertTrue(demo.isFinishing());
    }

    @Test
    public void pauseAndResumeReachTheChannelAfterTheDelayAndMoveTheBall() {
        // Built through a controller rather than startDemo so the test drives pause, resume, stop
        // and destroy itself.
        ActivityController<bggameDemo> controller = Robolectric.buildActivity(bggameDemo.class);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        controller.setup();
        assertTrue(idleUntil(20000, () -> logged("Demo:onInit")));
        stub("account", "username", "alice", "passwd", "secret1");
        tap(controller.get(), "button_login");
        loginThroughForm("alice", "secret1");
        // Baselines are taken after login because login may already have logged these markers.
        int hides = count("hideFloatWindow");
        int pauses = count("onPause=================");
        // The channel hears of the pause only after a delay: no onPause after 500 ms, one after
        // 1000 ms, along with one float hide, so the delay lies between 500 and 1000 ms.
        controller.pause();
        idle(500);
        assertEquals(pauses, count("onPause================="));
        idle(500);
        assertEquals(pauses + 1, count("onPause================="));
        assertEquals(hides + 1, count("hideFloatWindow"));
        int shows = count("showFloatWindow-----");
        // Resume shows the float ball again within 1000 ms.
        controller.resume();
        idle(1000);
        assertEquals(shows + 1, count("showFloatWindow-----"));
        controller.pause().stop().destroy();
        idle(1000);
        // Pause, stop and destroy add at least one more hide beyond the first pause, hence at
        // least hides + 2.
        assertTrue(count("hideFloatWindow") >= hides + 2);
    }

    @Test
    public void saveFormTakesOnlyAValidPairAndTheChannelEitherWay() {
        bggameDemo demo = startDemo();
        ((TextView) demo.findViewById(id("et_appid"))).setText("12345");
        ((TextView) demo.findViewById(id("et_appkey"))).setText("0123456789abcdef0123456789abcdef");
        ((TextView) demo.findViewById(id("et_channel"))).setText("77");
        tap(demo, "btn_save");
        assertEquals("appid或appkey不合法", lastToast());
        assertEquals("100001", ControlCenter.getInstance().getBaseInfo().gAppId);
        assertEquals("77", ControlCenter.getInstance().getBaseInfo().gChannel);

        ((TextView) demo.findViewById(id("et_appid"))).setText("123456");
        tap(demo, "btn_save");
        assertEquals("保存成功，请重新登录", lastToast());
        assertEquals("123456", new SPUtil(demo, "demo_id").getString("demo_appid", ""));
        assertEquals("123456", chinaSDK.getInstance().getMergeAppId());
        stub("account", "username", "alice", "passwd", "secret1");
        tap(demo, "button_login");
        idle(300);
        tap(dialog(ZWLoginDialog.class), "layout_account");
        ZWAcountLoginDialog login = dialog(ZWAcountLoginDialog.class);
        type(login, "dialog_layout_login_acount_editacount", "alice");
        type(login, "dialog_layout_login_acount_psd", "secret1");
        tap(login, "dialog_checkbox");
        tap(login, "submit");
        // The server knows no game 123456, so this toast proves the saved id is the one sent at
        // login.
        assertTrue(idleUntil(10000, () -> "游戏不存在: 123456".equals(lastToast())));
    }
}
