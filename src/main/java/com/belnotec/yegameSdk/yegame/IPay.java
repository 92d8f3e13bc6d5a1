/*
 * Pay plugin contract: a method-support query plus the pay call.
 */
package com.belnotec.yegameSdk.yegame;

import com.belnotec.yegameSdk.yegame.param.PayParams;

/**
 * A pay plugin.
 */
public interface IPay {
    boolean isSupportMethod(String methodName);

    void pay(PayParams params);
}
