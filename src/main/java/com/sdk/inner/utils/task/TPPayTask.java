package com.sdk.inner.utils.task;

import android.content.Context;

/**
 * The platform's own pay and ticket pay: order, then the provider's pay page.
 */
public class TPPayTask extends PayOrderTask {
    public TPPayTask(Context context) {
        super(context);
    }

    public void payOnPlatform(String payChannel) {
        payOnPage(payChannel);
    }

    public void payByTicket(String payChannel) {
        payOnPage(payChannel);
    }

    private void payOnPage(String payChannel) {
        order(payChannel, false, new Runnable() {
            @Override
            public void run() {
                openPayPage();
            }
        });
    }
}
