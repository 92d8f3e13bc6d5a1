package com.fenrotix.appweb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppRun.*;

import android.Manifest;
import android.app.Application;

import com.sdk.inner.platform.ControlCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DemoStartTest {
    @Before
    public void grant() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowLog.stream = System.out;
    }

    @After
    public void fresh() {
        freshSdk();
    }

    @Test
    public void demoStartInitsTheSdkAgainstTheServer() {
        ActivityController<bggameDemo> controller = Robolectric.buildActivity(bggameDemo.class).setup();
        assertTrue(idleUntil(20000, () -> logged("Demo:onInit")));
        assertTrue(ControlCenter.getInstance().isInited());
        assertNotNull(ControlCenter.getInstance().getmGameUrl());
    }
}
