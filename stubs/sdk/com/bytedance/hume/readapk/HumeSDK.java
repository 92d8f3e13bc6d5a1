/* Stand-in for the outside SDK of the same name, which this host can't have: it records each call it gets in the log (tag = the SDK's name) and sends nothing. */
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {
    /** The channel written into the apk by the ad platform; a local build has none. */
    public static String getChannel(Context context) {
        Log.i("HumeSDK", "getChannel");
        return "";
    }

    public static String getVersion() {
        return "";
    }
}
