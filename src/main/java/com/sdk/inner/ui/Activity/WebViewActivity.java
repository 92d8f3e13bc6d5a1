/*
 * Hosts one web page in a full activity. onCreate inflates the protocol layout, wires the close
 * button and only then loads whatever getPageUrl returns. Subclasses override getPageUrl to choose
 * their own address.
 */
package com.sdk.inner.ui.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.inner.utils.ResourceUtil;

/**
 * A web page of the SDK (red pack, wallet), from the "url" extra; back or the close button
 * leaves it.
 */
public class WebViewActivity extends Activity {
    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "zw_activity_protocol"));
        mWebView = (WebView) findViewById(ResourceUtil.getIdResIDByName(this, "zw_webview"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Setting a client keeps link navigation inside this WebView rather than handing it to an
        // outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        findViewById(ResourceUtil.getIdResIDByName(this, "float_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView.loadUrl(getPageUrl());
    }

    /**
     * Base default. It is read once, at the end of onCreate, after the views exist.
     */
    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }
}
