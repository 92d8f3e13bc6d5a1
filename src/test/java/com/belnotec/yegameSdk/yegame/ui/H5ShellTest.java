/*
 * Drives the WebView shell activity under Robolectric and checks what the page gets back from its
 * bridge. Each test starts the shell with the phone-state permission granted and waits until the
 * WebView has loaded a URL. It then calls the object registered as youyusdk directly and checks
 * the URL the shell loads next, usually a javascript: callback. webView reads the mWebView field
 * by reflection, pageUrl and bridge read that view's Robolectric shadow, and pageUrlQuiet lets
 * pageUrl run inside idleUntil conditions. Tests that need a session build on loggedInShell, and
 * fresh resets the shared SDK after every test.
 */
package com.belnotec.yegameSdk.yegame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppRun.*;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.lorvilix.bggameSdk.R;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.dialog.FloatCheckRoleDialog;
import com.sdk.inner.ui.dialog.ZWAcountLoginDialog;
import com.sdk.inner.ui.dialog.ZWExitDoalog;
import com.sdk.inner.ui.pay.PayDialog;
import com.sdk.inner.utils.CommonFunctionUtils;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The H5 game shell: it inits the SDK with the meta-data pair, loads the game URL of the init and
 * answers the page's youyusdk bridge through javascript: callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ShellTest {
    /**
     * Game URL the init is expected to hand the shell; the first page and the page reloaded after
     * logout are both compared against it.
     */
    private static final String GAME_URL = "https://api.sdkhost.example/h5game/index.html";

    /**
     * Runs after each test so ControlCenter and chinaSDK singleton state from one test cannot leak
     * into the next.
     */
    @After
    public void fresh() {
        freshSdk();
    }

    /**
     * Returns the URL of the most recent load on the shadow WebView, so a javascript: callback
     * replaces the game URL here; it is null while nothing has loaded yet.
     */
    static String pageUrl(WebViewActivity activity) throws Exception {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    static WebView webView(WebViewActivity activity) throws Exception {
        // getDeclaredField throws NoSuchFieldException if WebViewActivity declares no field with
        // this exact name.
        Field field = WebViewActivity.class.getDeclaredField("mWebView");
        field.setAccessible(true);
        return (WebView) field.get(activity);
    }

    static WebViewActivity.JSInterface bridge(WebViewActivity activity) throws Exception {
        // Looks the bridge up by the name the page uses, youyusdk; the cast fails if something of
        // another type is registered under that name.
        return (WebViewActivity.JSInterface) shadowOf(webView(activity)).getJavascriptInterface("youyusdk");
    }

    static WebViewActivity startShell() {
        // Granted before setup, because without it the activity asks for the permission and holds
        // back init, as withoutThePermissionItInitsAfterTheGrant shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // Init runs asynchronously, so this waits up to 20000 ms for the first loaded URL; the
        // result is ignored, so a timeout shows up later as a null page URL.
        idleUntil(20000, () -> pageUrlQuiet(activity) != null);
        return activity;
    }

    /** The page asks for login; alice logs in through the account form. */
    static WebViewActivity loggedInShell() throws Exception {
        // Stubs the alice account with this password so the form login below is accepted by the
        // server stub.
        stub("account", "username", "alice", "passwd", "secret1");
        WebViewActivity activity = startShell();
        // Calling apkLogin directly stands for the page asking to log in; it opens the login UI
        // that loginThroughForm fills in.
        bridge(activity).apkLogin();
        loginThroughForm("alice", "secret1");
        // Gives the login callback time to reach the page before callers read its URL.
        idle(300);
        return activity;
    }

    @Test
    public void startLoadsTheGameUrlOfTheInit() throws Exception {
        assertEquals(GAME_URL, pageUrl(startShell()));
    }

    @Test
    public void linksOfTheGameSiteOpenInTheShellAndOthersInTheBrowser() throws Exception {
        WebViewActivity activity = startShell();
        WebView view = webView(activity);
        // Calls the shell's WebViewClient the way the WebView would for a link; a URL under the
        // game site loads in the same view and starts no activity.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://api.sdkhost.example/h5game/level2.html");
        assertEquals("https://api.sdkhost.example/h5game/level2.html", pageUrl(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A link to another host leaves the page URL unchanged and instead starts an ACTION_VIEW
        // intent carrying that URL.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://news.other.example/");
        assertEquals("https://api.sdkhost.example/h5game/level2.html", pageUrl(activity));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.other.example/", browser.getDataString());
    }

    @Test
    public void withoutThePermissionItInitsAfterTheGrant() throws Exception {
        // No permission is granted here, so setup ends in a permission request rather than an
        // init.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        idle(2000);
        assertNull(pageUrl(activity));
        // Grants exactly the permissions the activity asked for, so the test does not depend on
        // which ones they are.
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // Delivers the result the system would send, with request code 100 and a granted result;
        // init then starts and loads the game URL.
        activity.onRequestPermissionsResult(100, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idleUntil(20000, () -> pageUrlQuiet(activity) != null);
        assertEquals(GAME_URL, pageUrl(activity));
    }

    @Test
    public void apkLoginCallsThePageBackWithTheUidAndToken() throws Exception {
        WebViewActivity activity = loggedInShell();
        // Looking the stub account up by username yields the uid the server assigned, which must
        // appear in the callback JSON.
        String uid = stub("account", "username", "alice").optString("uid");
        // The page receives a javascript: URL calling youyuLoginCallback with a quoted JSON
        // string; uid and token must match exactly, including the escaped quotes.
        assertEquals("javascript:youyuLoginCallback('{\"uid\":\"" + uid + "\",\"token\":\""
                + chinaSDK.getInstance().getUToken().getToken_bg() + "\"}')", pageUrl(activity));
    }

    @Test
    public void apkPayRunsThePayFlowWithThePagesOrder() throws Exception {
        WebViewActivity activity = loggedInShell();
        // The order uses the page's field names; total 600 is shown as 6.0 yuan in the pay dialog,
        // so the amount is in hundredths, 600 / 100 = 6.0.
        bridge(activity).apkPay("{\"productID\":\"p1\",\"productName\":\"60钻石\",\"total\":600,\"roleID\":\"r1\","
                + "\"roleName\":\"h5role\",\"serverID\":\"7\",\"serverName\":\"s7\",\"gameOrder\":\"g1\",\"roleLevel\":3}");
        assertTrue(idleUntil(10000, () -> dialog(PayDialog.class) != null));
        PayDialog pay = dialog(PayDialog.class);
        assertEquals("6.0元", ((TextView) view(pay, "pay_charge_price")).getText().toString());
        assertEquals("60钻石", ((TextView) view(pay, "pay_charge_productname")).getText().toString());
        tap(pay, "pay_submit");
        // Waiting for an order id in payParam confirms the order request returned before the pay
        // window is closed.
        assertTrue(idleUntil(10000, () -> ControlCenter.getInstance().getBaseInfo().payParam.getOrderId() != null));
        idle(300);
        // Stubs a pay entry for the new order id before the top dialog is closed with float_close;
        // the page is then expected to get youyuPayResult with the cp order from payParam.
        stub("pay", "order", ControlCenter.getInstance().getBaseInfo().payParam.getOrderId());
        tap(topDialog(), "float_close");
        String mergeOrder = ControlCenter.getInstance().getBaseInfo().payParam.getCpOrder();
        assertTrue(idleUntil(10000, () -> ("javascript:youyuPayResult('" + mergeOrder + "')").equals(pageUrlQuiet(activity))));
    }

    /**
     * Rewraps checked exceptions as RuntimeException so pageUrl can be called from idleUntil
     * conditions without a throws clause.
     */
    static String pageUrlQuiet(WebViewActivity activity) {
        try {
            return pageUrl(activity);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void apkSubmitInfoReportsTheRoleAndLogoutReloadsTheGame() throws Exception {
        WebViewActivity activity = loggedInShell();
        // Type 3 and the role JSON are passed as the page sends them; serverID is a number while
        // roleID and roleLevel are strings, and roleID r9 must end up in extraData.
        bridge(activity).apkSubmitInfo(3, "{\"roleID\":\"r9\",\"roleName\":\"h5role\",\"roleLevel\":\"5\",\"serverID\":8,\"serverName\":\"s8\"}");
        assertTrue(idleUntil(10000, () -> logged("gameSDK submitGameData success.")));
        assertEquals("r9", ControlCenter.getInstance().getBaseInfo().extraData.getRoleID());
        // Logout makes the shell load the game URL again, replacing the last javascript: callback
        // URL.
        bridge(activity).apkLogout();
        idle(300);
        assertEquals(GAME_URL, pageUrl(activity));
    }

    @Test
    public void switchExitAndTheBackKeyOpenTheirScreens() throws Exception {
        WebViewActivity activity = loggedInShell();
        bridge(activity).apkSwitch();
        idle(300);
        assertNotNull(dialog(ZWAcountLoginDialog.class));
        // Dismissed so the exit dialog found afterwards is the one apkExit opened.
        dialog(ZWAcountLoginDialog.class).dismiss();
        bridge(activity).apkExit();
        idle(300);
        assertNotNull(dialog(ZWExitDoalog.class));
        dialog(ZWExitDoalog.class).dismiss();
        // The back key shows the exit dialog at once, with no idle needed.
        activity.onBackPressed();
        assertNotNull(dialog(ZWExitDoalog.class));
    }

    /** Whether the float ball shows its red-point image. */
    static boolean ballIsRed() {
        Drawable shown = ((ImageView) windowView("zw_imgBtn_float_window")).getDrawable().getCurrent();
        Drawable red = RuntimeEnvironment.getApplication().getDrawable(R.drawable.floatview_icon_logo_red_1);
        return ((BitmapDrawable) shown).getBitmap().sameAs(((BitmapDrawable) red).getBitmap());
    }

    @Test
    public void infoCallsAnswerThePageAndItsRedStateShowsOnTheBall() throws Exception {
        WebViewActivity activity = loggedInShell();
        WebViewActivity.JSInterface page = bridge(activity);
        assertEquals("2", page.apkVersion());
        assertEquals(ControlCenter.getInstance().getBaseInfo().UUID, page.apkgetUdid());
        assertEquals("100001", page.getRealAppid());
        // The counter key is the prefix followed by the username alice, set to 3 before the two
        // red-state calls; false then leaves the ball plain and true makes it red.
        CommonFunctionUtils.setSharePreferences(RuntimeEnvironment.getApplication(), "BINGPHONE_COUNTERalice", 3);
        page.apkCheckRedState(false);
        idle(100);
        assertFalse(ballIsRed());
        page.apkCheckRedState(true);
        idle(100);
        assertTrue(ballIsRed());
    }

    @Test
    public void roleCheckVerifiesTheSmsCodeAndCallsThePageBack() throws Exception {
        WebViewActivity activity = loggedInShell();
        // Opens the role check dialog; binding a phone with the SMS code it was sent must make the
        // shell call youyuChatCallback with 1.
        bridge(activity).apkCheckRole();
        idle(300);
        FloatCheckRoleDialog check = dialog(FloatCheckRoleDialog.class);
        type(check, "zw_et_phone_number", "13800000005");
        tap(check, "zw_btn_get_code");
        idle(300);
        // smsCode reads the last code sent to this number, so the get-code tap and its idle must
        // come first.
        type(check, "zw_et_phone_code", smsCode("13800000005"));
        tap(check, "zw_btn_binding");
        assertTrue(idleUntil(10000, () -> "javascript:youyuChatCallback('1')".equals(pageUrlQuiet(activity))));
    }
}
