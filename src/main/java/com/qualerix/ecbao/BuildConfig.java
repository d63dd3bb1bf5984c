package com.qualerix.ecbao;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.qualerix.ecbao";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pc";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.2.2";
  public static final String BASE_URL = "http://192.168.1.125";
  public static final boolean LOG_DEBUG = false;
}
