/*
 * Runs the SDK's application-level setup: chinaSDK gets the base context as it is attached, then
 * ControlCenter and UploadInfoManager are initialized with this Application in onCreate.
 */
package com.belnotec.yegameSdk;

import android.app.Application;
import android.content.Context;

import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.impl.UploadInfoManager;
import com.sdk.inner.platform.ControlCenter;

/**
 * The app's Application: makes the SDK's application-level calls before any activity starts.
 */
public class BelnoTecApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so the base context is already attached when chinaSDK receives it.
        chinaSDK.getInstance().onAppAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ControlCenter.getInstance().applicationInit(this);
        UploadInfoManager.getInstance().applicationInit(this);
    }
}
