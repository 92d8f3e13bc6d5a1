package com.belnotec.bggameSdk;

public final class BuildConfig {
  // Fields from build type: release
  public static final String BUILD_TYPE = "release";
  // Fields from product flavor: youyu
  public static final String FLAVOR = "youyu";
  @Deprecated
  public static final String APPLICATION_ID = "com.belnotec.bggameSdk";
  public static final int VERSION_CODE = 1;
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.belnotec.bggameSdk";
  public static final String VERSION_NAME = "1.0";
}
