package com.sytevia.repoapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sytevia.repoapp";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2007260852;
  public static final String VERSION_NAME = "1.6.5";
}
