/* Stand-in for the outside SDK of the same name, which this host can't have: it records each call it gets in the log (tag = the SDK's name) and sends nothing. */
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {
    public static void onRegister(String method, boolean success) {
        Log.i("GDTAction", "onRegister " + method + " " + success);
    }

    public static void onLogin(String method, boolean success) {
        Log.i("GDTAction", "onLogin " + method + " " + success);
    }

    public static void onPurchase(String type, String name, String id, int count, String channel,
                                  String currency, int value, boolean success) {
        Log.i("GDTAction", "onPurchase " + type + " " + name + " " + id + " " + count + " " + channel
                + " " + currency + " " + value + " " + success);
    }
}
