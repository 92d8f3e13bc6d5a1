package com.sdk.inner.ui.floatmenu;

/**
 * An entry of the float menu.
 */
public class MenuItem {
    public enum TYPE {
        ACCOUNT, MESSAGE, GZH, SERVICE, WALLET, LOGOUT
    }
}
