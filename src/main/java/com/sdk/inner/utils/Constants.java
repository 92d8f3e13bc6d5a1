package com.sdk.inner.utils;

public class Constants {
    /**
     * Where the last account screenshot was saved.
     */
    public static String SCREEN_SHOT_FILE;
}
