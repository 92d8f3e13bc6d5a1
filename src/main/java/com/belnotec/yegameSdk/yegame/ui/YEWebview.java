package com.belnotec.yegameSdk.yegame.ui;

import android.content.Context;
import android.webkit.WebView;

/**
 * The H5 game's web view.
 */
public class YEWebview extends WebView {
    public YEWebview(Context context) {
        super(context);
    }
}
