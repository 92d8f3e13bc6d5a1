package com.sdk.inner.callback;

/**
 * The answer of the exit dialog.
 */
public interface ZwExitCallback {
    void onExitGame();

    void onContinue();
}
