package com.dorritro.tb6000.pro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorritro.tb6000.pro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 1200;
  public static final String VERSION_NAME = "1.20.001";
  public static final String VERSION_DATE = "230802";
  public static final String VERSION_TYPE = "prod";
  public static final boolean ISDEBUG = false;
}
