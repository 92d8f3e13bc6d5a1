/*
 * A full-screen dialog that loads an agreement page in a WebView. The type given to the
 * constructor picks which URL is read from ControlCenter when the dialog is created, and the close
 * button dismisses it.
 */
package com.sdk.inner.ui.web;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.utils.ResourceUtil;

/**
 * Shows the user or privacy agreement page whose URL the server's init gave.
 */
public class WebDialog extends Dialog {
    private final ControlUI.WEB_TYPE mType;

    public WebDialog(Context context, ControlUI.WEB_TYPE type) {
        super(context);
        mType = type;
    }

    public String getUrl() {
        // USER_AGREEMENT picks the user agreement; every other type falls through to the privacy
        // URL.
        return mType == ControlUI.WEB_TYPE.USER_AGREEMENT
                ? ControlCenter.getInstance().getmUserXieyiUrl()
                : ControlCenter.getInstance().getmPrivacyXieyiUrl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_activity_protocol"));
        // Stretches the window to fill the screen; a dialog otherwise wraps its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WebView webView = (WebView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_webview"));
        // Keeps link navigation inside this WebView instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
