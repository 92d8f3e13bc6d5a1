package com.belnotec.yegameSdk.yegame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static support.AppRun.*;

import android.Manifest;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The H5 game shell: it inits the SDK with the meta-data pair and loads the game URL of the init.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ShellTest {
    private static final String GAME_URL = "https://api.sdkhost.example/h5game/index.html";

    @After
    public void fresh() {
        freshSdk();
    }

    static String pageUrl(WebViewActivity activity) throws Exception {
        Field field = WebViewActivity.class.getDeclaredField("mWebView");
        field.setAccessible(true);
        return shadowOf((WebView) field.get(activity)).getLastLoadedUrl();
    }

    @Test
    public void startLoadsTheGameUrlOfTheInit() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        idleUntil(20000, () -> logged("init success"));
        assertEquals(GAME_URL, pageUrl(activity));
    }

    @Test
    public void withoutThePermissionItInitsAfterTheGrant() throws Exception {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        idle(2000);
        assertNull(pageUrl(activity));
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        activity.onRequestPermissionsResult(100, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idleUntil(20000, () -> logged("init success"));
        assertEquals(GAME_URL, pageUrl(activity));
    }
}
