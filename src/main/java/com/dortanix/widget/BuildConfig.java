package com.dortanix.widget;

public final class BuildConfig {
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.6";
  public static final String APPLICATION_ID = "com.phone.ios.launcher";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
