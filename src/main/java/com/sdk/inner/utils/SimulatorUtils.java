package com.sdk.inner.utils;

import android.content.Context;
import android.os.Build;

public class SimulatorUtils {
    public static boolean isEmulator = false;

    /**
     * Marks the device as an emulator when its build says so.
     */
    public static void checkSimulator(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        isEmulator = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for");
    }
}
