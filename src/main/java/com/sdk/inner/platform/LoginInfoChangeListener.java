/*
 * A single callback for when the saved login information changes.
 */
package com.sdk.inner.platform;

public interface LoginInfoChangeListener {
    void onLoginInfoChange();
}
