/*
 * Pays by Alipay. It orders on the given channel off the main thread, and once the order is placed
 * it opens the pay page on the UI thread.
 */
package com.sdk.inner.utils.task;

import android.content.Context;

/**
 * Alipay: orders, then the provider's pay page.
 */
public class AliPayTask extends PayOrderTask {
    public AliPayTask(Context context) {
        super(context);
    }

    public void aliPay(String payChannel) {
        order(payChannel, false, new Runnable() {
            @Override
            public void run() {
                openPayPage();
            }
        });
    }
}
