package com.lorvilix.bggameSdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.llhy.jstw";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jstw200096Youyu";
  public static final int VERSION_CODE = 10000;
  public static final String VERSION_NAME = "1.0.0";
  public static final String FLAVOR_game = "jstw200096";
  public static final String FLAVOR_sdktype = "youyu";
}
