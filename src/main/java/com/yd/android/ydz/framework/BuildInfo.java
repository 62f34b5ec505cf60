/*
 * Fixed constants for the release build: debugging off, no flavor, version "3.3.6" with version
 * code 33602.
 */
package com.yd.android.ydz.framework;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yd.android.ydz.framework";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 33602;
  public static final String VERSION_NAME = "3.3.6";
}
