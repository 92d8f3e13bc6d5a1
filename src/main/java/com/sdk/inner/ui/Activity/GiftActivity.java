package com.sdk.inner.ui.Activity;

/**
 * The gift page: its "url" extra signed with its "sign" extra.
 */
public class GiftActivity extends WebViewActivity {
    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra("url") + "sign=" + getIntent().getStringExtra("sign");
    }
}
