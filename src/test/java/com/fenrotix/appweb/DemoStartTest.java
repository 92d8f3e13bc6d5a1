/*
 * Starts the demo activity with Robolectric and follows the SDK init through its gates. These are
 * the phone-state permission, the privacy agreement dialog the config can require and the
 * channel-info check of the merge config, and after init the float window service is bound. grant
 * gives the permission before each test unless a test denies it itself, and each test changes the
 * config stub before building the activity. Results are then polled through log markers, dialogs
 * and preferences, and fresh resets the shared SDK afterwards.
 */
package com.fenrotix.appweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppRun.*;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.sdk.ChannelSDK;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.dialog.ZWAgreementAgreeDialog;
import com.sdk.inner.ui.dialog.ZWAgreementDisagreeDialog;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The demo app's start: the Application class, bggameDemo, sdkInit through the merge server and
 * the channel SDK's init against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStartTest {
    /**
     * Application shared by grant and the tests for granting permissions and reading stored
     * preferences.
     */
    private Application app;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void fresh() {
        freshSdk();
    }

    @Test
    public void startInitsTheSdkAndBindsTheFloatWindow() {
        Robolectric.buildActivity(bggameDemo.class).setup();
        // Init completes asynchronously, so the onInit marker is polled for up to 20000 ms.
        assertTrue(idleUntil(20000, () -> logged("Demo:onInit")));
        assertTrue(ControlCenter.getInstance().isInited());
        // The game URL from the init is kept in ControlCenter; it is the same URL the H5 shell
        // loads.
        assertEquals("https://api.sdkhost.example/h5game/index.html", ControlCenter.getInstance().getmGameUrl());
        assertTrue(idleUntil(5000, () -> logged("FloatWindowManager onServiceConnected")));
    }

    @Test
    public void withoutThePermissionItInitsAfterTheGrant() {
        // Denying here overrides the grant made in grant, so setup ends in a permission request.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        bggameDemo demo = Robolectric.buildActivity(bggameDemo.class).setup().get();
        idle(2000);
        assertFalse(logged("Demo:onInit"));
        String[] permissions = shadowOf(demo).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        demo.onRequestPermissionsResult(100, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(idleUntil(20000, () -> logged("Demo:onInit")));
    }

    @Test
    public void loginBeforeTheInitKeepsTheSavedAutoLogin() {
        // With projcet_msg_state 1 the start stops at the agreement dialog, so init has not
        // finished when wdLogin is called.
        stub("config", "init.projcet_msg_state", "1");
        CommonFunctionUtils.setSharePreferences(app, "game_is_auto_login", true);
        Robolectric.buildActivity(bggameDemo.class).setup();
        assertTrue(idleUntil(20000, () -> dialog(ZWAgreementAgreeDialog.class) != null));
        ChannelSDK.getInstance().wdLogin();
        idle(300);
        // Login before init neither clears the saved auto-login flag nor opens the login UI.
        assertTrue(CommonFunctionUtils.getStringKeyForBoolValue(app, "game_is_auto_login"));
        assertFalse(logged("startUI LOGIN"));
    }

    @Test
    public void firstStartAsksForTheAgreementAndAgreeingGoesOn() {
        stub("config", "init.projcet_msg_state", "1");
        Robolectric.buildActivity(bggameDemo.class).setup();
        assertTrue(idleUntil(20000, () -> dialog(ZWAgreementAgreeDialog.class) != null));
        assertFalse(logged("Demo:onInit"));
        tap(dialog(ZWAgreementAgreeDialog.class), "tv_agree");
        // Agreeing stores privacy_selected and lets init go on to onInit.
        assertTrue(PreferenceUtil.getBoolean(app, "privacy_selected"));
        assertTrue(idleUntil(20000, () -> logged("Demo:onInit")));
    }

    @Test
    public void disagreeingShowsTheSecondDialog() {
        stub("config", "init.projcet_msg_state", "1");
        Robolectric.buildActivity(bggameDemo.class).setup();
        assertTrue(idleUntil(20000, () -> dialog(ZWAgreementAgreeDialog.class) != null));
        tap(dialog(ZWAgreementAgreeDialog.class), "tv_disagree");
        assertNotNull(dialog(ZWAgreementDisagreeDialog.class));
        // Disagreeing opens the second dialog and stores no agreement.
        assertFalse(PreferenceUtil.getBoolean(app, "privacy_selected"));
    }

    @Test
    public void refusedChannelInfoReportsAnInitFailure() {
        // A channel_error in the merge config makes init fail with the -10=== marker and no
        // onInit.
        stub("config", "merge.channel_error", "渠道未开通");
        Robolectric.buildActivity(bggameDemo.class).setup();
        assertTrue(idleUntil(20000, () -> logged("-10===")));
        assertFalse(logged("Demo:onInit"));
    }
}
