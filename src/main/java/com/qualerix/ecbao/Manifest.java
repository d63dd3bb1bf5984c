/*
 * Exposes the app's custom permission name as a string constant.
 */
package com.qualerix.ecbao;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.qualerix.ecbao.permission.JPUSH_MESSAGE";
  }
}
