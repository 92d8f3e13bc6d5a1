package com.sdk.inner.utils.task;

import android.content.Context;

/**
 * Pays from the red-pack balance or the platform coins: the pay server takes the amount when it
 * orders, then the order is checked.
 */
public class BalanceTask extends PayOrderTask {
    public BalanceTask(Context context) {
        super(context);
    }

    public void pay(String payChannel) {
        order(payChannel, false, new Runnable() {
            @Override
            public void run() {
                checkOrder();
            }
        });
    }
}
