/*
 * Drives the demo under Robolectric and checks background work by two kinds of evidence: log
 * lines, and the report list read back through stub("reports"). Each test sets values through
 * stub, logs in or starts the demo, then waits with idleUntil, idle or real sleeps for reports to
 * appear or stay absent. The cases cover the upload switch, a missing channel, red-pack reports, a
 * minor's play-time checks and timeout, the update dialog, and the price used in the pay report.
 */
package com.belnotec.yegameSdk.yegame.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppRun.*;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.belnotec.yegameSdk.BelnoTecSDK;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.fenrotix.appweb.bggameDemo;
import com.sdk.inner.maneger.CheckTimeOutHelper;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.dialog.ZwIDVerifyForceDialog;
import com.sdk.inner.ui.pay.PayDialog;
import com.sdk.inner.utils.PreferenceUtil;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Reports and checks that run in the background: the upload switch, the red-pack reports, a
 * minor's play time, the SDK update and the pay upload check.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundChecksTest {
    @After
    public void fresh() {
        freshSdk();
    }

    /**
     * Joins every string in the list array under stub("reports"), with a newline after each; a
     * missing list gives an empty string.
     */
    static String reports() {
        JSONArray list = stub("reports").optJSONArray("list");
        StringBuilder all = new StringBuilder();
        for (int i = 0; list != null && i < list.length(); i++) {
            all.append(list.optString(i)).append('\n');
        }
        return all.toString();
    }

    /** How many reports the stand-in recorded that hold the text. */
    static int reportCount(String text) {
        // Splitting with limit -1 keeps trailing empty pieces, so n occurrences give n + 1 pieces.
        // For example, "a X b X" split on "X" gives ["a ", " b ", ""], a count of 2. The text is a
        // regular expression, so dots in paths match any character.
        return reports().split(text, -1).length - 1;
    }

    /**
     * Defaults to role r7 on server 5 (named s5) at level 3.
     */
    static void submit(int type) {
        submit(type, "r7", 5, "3");
    }

    /**
     * Unlike the attribution test's helper, this one does not idle, so callers do their own
     * waiting.
     */
    static void submit(int type, String role, int server, String level) {
        UserExtraData data = new UserExtraData();
        data.setDataType(type);
        data.setRoleID(role);
        data.setRoleName("role");
        data.setRoleLevel(level);
        data.setPayLevel("0");
        data.setServerID(server);
        data.setServerName("s" + server);
        data.setExtension("");
        BelnoTecSDK.getInstance().sdkSubmit(data);
    }

    @Test
    public void uploadCheckOffSwitchesTheReportsOff() {
        stub("config", "upload", "false", "init.account", "gdt");
        loggedInDemo("alice", "secret1");
        idle(500);
        // With upload set to false, the login logs isUpload = false and GDTAction logs nothing at
        // all.
        assertTrue(logged("登陆：isUpload = false"));
        assertTrue(ShadowLog.getLogsForTag("GDTAction").isEmpty());
    }

    @Test
    public void withNoChannelTheSessionGoesOnWithoutReports() {
        stub("account", "username", "alice", "passwd", "secret1");
        bggameDemo demo = startDemo();
        // Clears platformChannel after start, so login and the role submits run with no channel.
        // The session must still succeed while GDTAction logs no call starting with "on".
        ControlCenter.getInstance().getBaseInfo().platformChannel = null;
        tap(demo, "button_login");
        loginThroughForm("alice", "secret1");
        submit(2);
        submit(4);
        assertTrue(idleUntil(5000, () -> logged("uploadmanager login:null")));
        assertTrue(idleUntil(5000, () -> logged("gameSDK submitGameData success.")));
        assertTrue(ShadowLog.getLogsForTag("GDTAction").stream().noneMatch(item -> item.msg.startsWith("on")));
    }

    @Test
    public void redPackReportsFollowThePurseSwitches() throws Exception {
        stub("config", "init.purseState", "open", "init.reward_report", "1");
        loggedInDemo("alice", "secret1");
        submit(2);
        assertTrue(idleUntil(20000, () -> reports().contains("/reward/user/userUpload")));
        // checkUserSid is reported with server 5, and the server name s5 is saved under a key
        // built from role r7.
        assertTrue(reports().contains("redpack checkUserSid 5"));
        assertEquals("s5", PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "youyu_100001_r7", ""));
        // A real sleep: waits 5.5 s of wall time for the promotion-task report.
        Thread.sleep(5500);
        assertTrue(reports().contains("/reward/user/submitUserPromotionTask"));
        submit(3);
        assertTrue(idleUntil(20000, () -> reports().contains("/level_send.php") && reports().contains("/reward/user/userLevelUp")));
        // The level-up submit (type 3) sends level reports but no second server check. Switching
        // to role r8 on server 6 brings a second level_send and a check for server 6.
        assertEquals(1, reportCount("checkUserSid"));
        submit(4, "r8", 6, "");
        assertTrue(idleUntil(20000, () -> reportCount("/level_send.php") == 2));
        assertTrue(reports().contains("redpack checkUserSid 6"));
        assertEquals("s6", PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "youyu_100001_r8", ""));
    }

    @Test
    public void aLogoutRightAfterEnteringTheGameLeavesTheRedPackTimerWorking() throws Exception {
        stub("config", "init.purseState", "open", "init.reward_report", "1");
        bggameDemo demo = loggedInDemo("alice", "secret1");
        submit(2);
        assertTrue(idleUntil(20000, () -> reports().contains("/reward/user/userUpload")));
        // Logs out right after the first userUpload, then logs in again;
        // count("SDKToken{suc=true") reaching 2 marks the second login.
        tap(demo, "button_logout");
        idle(300);
        Thread.sleep(5500);
        tap(demo, "button_login");
        loginThroughForm("alice", "secret1");
        assertTrue(idleUntil(10000, () -> count("SDKToken{suc=true") == 2));
        submit(2);
        assertTrue(idleUntil(20000, () -> reportCount("/reward/user/userUpload") == 2));
        Thread.sleep(5500);
        // The promotion report after the second 5.5 s sleep shows the timer still fires after the
        // logout.
        assertTrue(idleUntil(5000, () -> reports().contains("/reward/user/submitUserPromotionTask")));
    }

    @Test
    public void aMinorsPlayTimeIsCheckedOnceAMinuteAfterLoggingInAgainAndNotAfterLogout() {
        stub("config", "login.realname_switch", "1", "login.heart_beat", "1");
        stub("account", "username", "alice", "passwd", "secret1", "realname", "minor");
        bggameDemo demo = loggedInDemo("alice", "secret1");
        tap(demo, "button_logout");
        idle(300);
        tap(demo, "button_login");
        loginThroughForm("alice", "secret1");
        idle(2000);
        // checks is the count once the relogin settles. Sixty seconds of main-looper time must add
        // exactly one, and 120 s more after logout must add none.
        int checks = reportCount("playtime alice");
        // idleFor advances Robolectric's main-looper clock, so the one-minute interval passes
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        idle(1000);
        assertEquals(checks + 1, reportCount("playtime alice"));
        tap(demo, "button_logout");
        idle(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        idle(1000);
        assertEquals(checks + 1, reportCount("playtime alice"));
    }

    @Test
    public void withThePurseClosedNoRedPackReportIsSent() throws Exception {
        loggedInDemo("alice", "secret1");
        submit(2);
        assertTrue(idleUntil(5000, () -> logged("gameSDK submitGameData success.")));
        Thread.sleep(300);
        assertFalse(reports().contains("/reward/"));
    }

    @Test
    public void aMinorsUsedUpPlayTimeShowsTheTipsAndTheForcedDialogLogsOutThatUserOnly() {
        stub("config", "login.realname_switch", "1", "login.heart_beat", "1", "play.minutes", "0");
        stub("account", "username", "alice", "passwd", "secret1", "realname", "minor");
        loggedInDemo("alice", "secret1");
        // A play.minutes of 0 gives timeout 1 within 3 s, with the used-up tips dialog on top.
        assertTrue(idleUntil(3000, () -> CheckTimeOutHelper.getInstance().getTimeout() == 1));
        Dialog tips = topDialog();
        assertEquals("您今日的游戏时间已用完", ((TextView) view(tips, "tv_timeout_tips")).getText().toString());
        int checks = reportCount("playtime alice");
        // idle(61000) lets at least one more playtime check through while the tips dialog is open.
        idle(61000);
        assertTrue(reportCount("playtime alice") > checks);
        // Confirming the tips opens the forced verify dialog and logs alice out. Then bobby, with
        // 60 minutes configured, logs in through the same dialog and stays logged in.
        tap(tips, "btn_timeout_ok");
        assertNotNull(shown(ZwIDVerifyForceDialog.class));
        assertFalse(ControlCenter.getInstance().isLogin());
        stub("config", "play.minutes", "60");
        stub("account", "username", "bobby", "passwd", "bobpass1");
        tap(dialog(ZwIDVerifyForceDialog.class), "float_close");
        loginThroughForm("bobby", "bobpass1");
        assertTrue(idleUntil(3000, () -> dialog(ZwIDVerifyForceDialog.class) != null));
        idle(500);
        assertTrue(ControlCenter.getInstance().isLogin());
        assertEquals("bobby", ControlCenter.getInstance().getBaseInfo().userName);
    }

    @Test
    public void noUpdateShowsUnlessTheInitAsks() {
        startDemo();
        idle(500);
        assertNull(shownLayout("tv_update_url"));
    }

    @Test
    public void anUpdateShowsItsDownloadUrl() {
        stub("config", "init.force_level", "2");
        startDemo();
        assertTrue(idleUntil(3000, () -> shownLayout("tv_update_url") != null));
        // The update dialog's URL view must show the configured download URL.
        assertEquals("https://api.sdkhost.example/download/sdk.apk", ((TextView) shownLayout("tv_update_url")).getText().toString());
    }

    /** A view of a dialog that has been shown, by its id name. */
    static android.view.View shownLayout(String name) {
        // Searches every dialog ever shown, not only visible ones, and returns the first view with
        // that id name, or null.
        for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.findViewById(id(name)) != null) {
                return d.findViewById(id(name));
            }
        }
        return null;
    }

    @Test
    public void payUploadCheckDecidesThePriceOfThePayReport() {
        stub("config", "payupload.price", "3.5", "init.account", "gdt");
        bggameDemo demo = loggedInDemo("alice", "secret1");
        tap(demo, "button_pay");
        assertTrue(idleUntil(10000, () -> dialog(PayDialog.class) != null));
        tap(dialog(PayDialog.class), "pay_submit");
        assertTrue(idleUntil(10000, () -> ControlCenter.getInstance().getBaseInfo().payParam.getOrderId() != null));
        idle(300);
        // The order id is passed to stub under pay.order, then upload is turned off before the
        // page closes, so this payment must log no price.
        stub("pay", "order", ControlCenter.getInstance().getBaseInfo().payParam.getOrderId());
        stub("config", "upload", "false");
        tap(topDialog(), "float_close");
        assertTrue(idleUntil(10000, () -> "充值成功".equals(lastToast())));
        idle(500);
        assertFalse(logged("uploadmanager pay price"));
        stub("config", "upload", "true");
        // Calling onPayResult directly with upload back on must log the configured price 3.5 and a
        // CNY line with 350, that is 3.5 × 100.
        ControlCenter.getInstance().onPayResult("again");
        assertTrue(logged("uploadmanager pay price= +3.5"));
        assertTrue(logged("CNY 350 true"));
    }
}
