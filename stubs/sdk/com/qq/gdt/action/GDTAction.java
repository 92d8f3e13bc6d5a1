/* Stand-in for the outside SDK of the same name, which this host can't have: it records each call it gets in the log (tag = the SDK's name) and sends nothing. */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
    public static void init(Context context, String actionId, String actionKey) {
        Log.i("GDTAction", "init " + actionId + " " + actionKey);
    }

    public static void logAction(String action) {
        Log.i("GDTAction", "logAction " + action);
    }
}
