package com.sdk.inner.sohot;

import android.text.TextUtils;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.Activity.WebViewActivity;
import com.sdk.inner.utils.ResourceUtil;

/**
 * The customer-service page: the URL that the server gave, else the "address" extra, else the
 * KEFU_URL string.
 */
public class SobotMainActivity extends WebViewActivity {
    @Override
    protected String getPageUrl() {
        String url = ControlCenter.getInstance().getmKefuUrl();
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("address");
        }
        if (TextUtils.isEmpty(url)) {
            url = getString(ResourceUtil.getStringResIDByName(this, "KEFU_URL"));
        }
        return url;
    }
}
