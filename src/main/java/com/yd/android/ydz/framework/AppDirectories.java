/*
 * Builds the app's storage paths under the storage root. setup must run before the path getters,
 * except getLogDir, because it fills rootDir, appDir and cacheRoot; before that, getAppDir returns
 * null and getImageDir yields "null/image". The initialized flag is separate and changes only
 * through markInitialized.
 */
package com.yd.android.ydz.framework;

import com.yd.android.common.AppContext;
import com.yd.android.common.util.FileUtils;

import java.io.File;

/**
 * 应用的目录.
 */
public class AppDirectories {

  private static final String CACHE_DIR_NAME = ".cache";
  private static final String IMAGE_DIR_NAME = "image";
  private static final String OBJECT_DIR_NAME = "object";

  private static final String TMP_SUFFIX = ".tmp";

  private static String rootDir;

  private static String appDir;

  private static String cacheRoot;

  public static void setup(boolean prepareDirs) {
    // With root path "/sdcard", this gives rootDir "/sdcard/ydz", appDir "/sdcard/ydz/YiDaoZou"
    // and cacheRoot "/sdcard/ydz/.cache".
    rootDir = AppContext.storage.getRootPath() + File.separator + "ydz";
    appDir = rootDir + File.separator + "YiDaoZou";
    cacheRoot = rootDir + File.separator + CACHE_DIR_NAME;
    if (prepareDirs) {
      FileUtils.createDir(getAppDir());
      FileUtils.createDir(getImageDir());
      // The image directory is created first so this file can be placed inside it; a .nomedia file
      // makes Android's media scanner skip the cached images.
      FileUtils.createFile(getImageDir() + File.separator + NO_MEDIA_FILE);
      FileUtils.createDir(getObjectDir());
      FileUtils.createDir(getLogDir());
    }
  }

  public static String getApkDir() {
    return rootDir + File.separator + "apk";
  }

  public static String getAppDir() {
    return appDir;
  }

  /**
   * Placed beside rootDir rather than under it, and independent of setup.
   */
  public static String getLogDir() {
    return AppContext.storage.getRootPath() + File.separator + "YDZ_LOG";
  }


  private static boolean initialized = false;

  public static boolean isInitialized() {
    return initialized;
  }

  public static void markInitialized() {
    initialized = true;
  }

  public static String getCacheDir() {
    return cacheRoot;
  }

  public static String getImageDir() {
    return cacheRoot + File.separator + IMAGE_DIR_NAME;
  }

  public static String getObjectDir() {
    return cacheRoot + File.separator + OBJECT_DIR_NAME;
  }

  public static final String NO_MEDIA_FILE = ".nomedia";

  public static final float THRESHOLD_RATIO = 0.05f;
  public static final float SECOND_THRESHOLD_RATIO = 0.05f;
}
