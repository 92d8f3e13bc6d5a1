/*
 * A dialog telling the player the coins are not enough. Its single button closes it, and nothing
 * is reported back to the caller.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sdk.inner.utils.ResourceUtil;

/**
 * Says that the platform coins are short.
 */
public class ZwYoubiPayTipsDialog extends Dialog {
    public ZwYoubiPayTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_youbi_pay_tips"));
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "btn_youbi_tips_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing is the only effect; no result or callback follows.
                dismiss();
            }
        });
    }
}
