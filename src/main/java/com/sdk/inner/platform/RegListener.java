/*
 * Callbacks for a finished registration and for a click on a float-menu entry.
 */
package com.sdk.inner.platform;

import com.sdk.inner.ui.floatmenu.MenuItem;

public interface RegListener {
    void onRegResult();

    void onFloatMenuClick(MenuItem.TYPE type);
}
