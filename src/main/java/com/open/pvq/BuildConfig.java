package com.open.pvq;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG_DEBUG = false;
  public static final String APPLICATION_ID = "com.dida.camera";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tencent";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "2.0.1";
  public static final String UMENG_CHANNEL_VALUE = "tencent";
}
