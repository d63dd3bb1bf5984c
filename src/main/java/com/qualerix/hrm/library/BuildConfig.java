package com.qualerix.hrm.library;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.qualerix.hrm.library";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String NET_ERROR = "网络异常,请检查网络";
  public static final String share_url = "https://app.example/caredetails.html";
  public static final String JAVA_DO_API = "https://app.example/hrm/api.do";
  public static final String JAVA_LOGIN_API = "https://app.example/hrm/api.do";
}
