/*
 * Runs one full demo session per attribution channel under Robolectric. It checks, from the log
 * messages ShadowLog keeps under each SDK's tag, that every expected call reached that channel's
 * tag. It also checks that no other tag logged anything except an init from GDTAction. Each
 * parameter row gives the channel name, its log tag, whether the channel is named by channel_name
 * meta-data or by the init config, and the call fragments expected. The session goes through init,
 * quick registration, two role submits, a payment whose page is closed, pause and resume, and
 * exit.
 */
package com.belnotec.yegameSdk.yegame.impl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppRun.*;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.belnotec.yegameSdk.BelnoTecSDK;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.fenrotix.appweb.bggameDemo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.dialog.ZWExitDoalog;
import com.sdk.inner.ui.dialog.ZWLoginDialog;
import com.sdk.inner.ui.dialog.ZWRegDialog;
import com.sdk.inner.ui.pay.PayDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Attribution reports: with the channel from the init (or the channel_name meta-data), each
 * event of a session reaches that channel's SDK and no other.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AttributionReportTest {
    /**
     * Every watched tag. The row's own tag is skipped when the test checks that the others stayed
     * silent.
     */
    private static final List<String> TAGS = Arrays.asList("GDTAction", "AppLog", "TurboAgent", "BaiduAction", "GismSDK", "QiLinTrans");

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> channels() {
        // Expected entries are substrings matched against all of the tag's messages joined by
        // newlines. So "init " with its trailing space matches any init message that continues
        // after it, and order does not matter.
        return Arrays.asList(new Object[][]{
                {"gdt", "GDTAction", true, new String[]{"logAction START_APP", "onRegister REGISTER", "onLogin LOGIN", "onPurchase PURCHASE"}},
                {"juliang", "AppLog", false, new String[]{"init ", "onEventRegister", "onEventLogin", "onEventCreateGameRole", "onEventPurchase", "onResume", "onPause"}},
                {"kuaishou", "TurboAgent", false, new String[]{"init ", "onRegister", "onPay 6.0", "onPageResume", "onPagePause"}},
                {"baidu", "BaiduAction", true, new String[]{"logAction REGISTER", "logAction LOGIN", "logAction PURCHASE"}},
                {"uc", "GismSDK", false, new String[]{"init ", "onLaunchApp", "onEvent register", "onEvent upgrade{level=5}", "onEvent role", "onEvent pay", "onExitApp"}},
                {"iqy", "QiLinTrans", false, new String[]{"init app1234", "uploadTrans register", "uploadTrans login", "uploadTrans upgrade", "uploadTrans create_role", "uploadTrans purchase", "onResume", "onDestroy"}},
        });
    }

    private final String channel;
    private final String tag;
    private final boolean viaMetaData;
    private final String[] expected;

    public AttributionReportTest(String channel, String tag, boolean viaMetaData, String[] expected) {
        this.channel = channel;
        this.tag = tag;
        this.viaMetaData = viaMetaData;
        this.expected = expected;
    }

    @After
    public void fresh() {
        unblockExit();
        freshSdk();
    }

    /**
     * Returns the messages ShadowLog holds for the tag; a tag that never logged gives an empty
     * list.
     */
    static List<String> calls(String tag) {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            calls.add(item.msg);
        }
        return calls;
    }

    /**
     * Submits role data of the given type and level for role r1 on server 1, then calls idle(300).
     */
    static void submit(int type, String level) {
        UserExtraData data = new UserExtraData();
        data.setDataType(type);
        data.setRoleID("r1");
        data.setRoleName("role");
        data.setRoleLevel(level);
        data.setPayLevel("0");
        data.setServerID(1);
        data.setServerName("s1");
        data.setExtension("");
        BelnoTecSDK.getInstance().sdkSubmit(data);
        idle(300);
    }

    @Test
    public void eachEventReachesTheChannelsSdkOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Meta-data goes into the package info Robolectric keeps for the app, so it is already in
        // place when the demo activity starts.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Bundle meta = info.applicationInfo.metaData;
        meta.putString("juliang_appid", "jl1234");
        meta.putString("kuaishou_appid", "ks1234");
        meta.putString("kuaishou_appname", "bggame");
        meta.putString("aiqiyi_appid", "iqiyi__app1234");
        // Only the uc row gets its app id, its app name and a direct applicationInit call, all
        // before the activity is built.
        if (channel.equals("uc")) {
            meta.putString("uc_appid", "uc1234");
            meta.putString("uc_appname", "bggame");
            UploadInfoManager.getInstance().applicationInit(app);
        }
        // viaMetaData rows name the channel in channel_name; the other rows pass it to stub under
        // config's init.account.
        if (viaMetaData) {
            meta.putString("channel_name", channel);
        } else {
            stub("config", "init.account", channel);
        }
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        ActivityController<bggameDemo> controller = Robolectric.buildActivity(bggameDemo.class).setup();
        bggameDemo demo = controller.get();
        // Allows up to 20 s for the demo to log its init callback, then idles 500 ms more.
        assertTrue(idleUntil(20000, () -> logged("Demo:onInit")));
        idle(500);

        tap(demo, "button_login");
        idle(300);
        tap(dialog(ZWLoginDialog.class), "layout_quicklogin");
        tap(dialog(ZWRegDialog.class), "dialog_checkbox");
        tap(dialog(ZWRegDialog.class), "submit");
        // Registration is done once the user id is no longer "0". Then submit(2) and submit(4)
        // send two role events, the second at level 5.
        assertTrue(idleUntil(10000, () -> !"0".equals(chinaSDK.getInstance().getUserID())));
        submit(2, "1");
        submit(4, "5");

        tap(demo, "button_pay");
        assertTrue(idleUntil(10000, () -> dialog(PayDialog.class) != null));
        tap(dialog(PayDialog.class), "pay_submit");
        // An order id on the shared PayParam shows the order went through. That id is passed to
        // stub under pay.order, and closing the page then makes PayOrderTask check the order.
        assertTrue(idleUntil(10000, () -> ControlCenter.getInstance().getBaseInfo().payParam.getOrderId() != null));
        idle(300);
        stub("pay", "order", ControlCenter.getInstance().getBaseInfo().payParam.getOrderId());
        tap(topDialog(), "float_close");
        assertTrue(idleUntil(10000, () -> logged("uploadmanager pay +")));

        controller.pause();
        idle(1000);
        controller.resume();
        idle(1000);
        tap(demo, "button_exit");
        // blockExit is set just before the exit tap, and the SecurityException that follows is
        // caught so the assertions below still run.
        blockExit();
        try {
            tap(dialog(ZWExitDoalog.class), "zw_exit_exit");
        } catch (SecurityException expected) {
            // the process would end here
        }

        String reached = String.join("\n", calls(tag));
        for (String call : expected) {
            assertTrue(tag + " got no " + call + " in:\n" + reached, reached.contains(call));
        }
        for (String other : TAGS) {
            if (other.equals(tag)) {
                continue;
            }
            for (String call : calls(other)) {
                // Any message under another tag fails the test, except one from GDTAction that
                // starts with "init ".
                assertTrue(other + " got " + call, other.equals("GDTAction") && call.startsWith("init "));
            }
        }
    }
}
