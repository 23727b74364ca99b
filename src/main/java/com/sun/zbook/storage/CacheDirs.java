/*
 * Resolves the app's disk cache subdirectories through the shared DirectoryUtil, creating it on
 * first use from the context in AppContextHolder.
 */
package com.sun.zbook.storage;

import android.content.Context;

import com.hunter.libs.util.DirectoryUtil;
import com.sun.zbook.R;

import java.io.File;

public final class CacheDirs {

  public static DirectoryUtil getDirectoryUtil() {
    DirectoryUtil directoryUtil = DirectoryUtil.getInstance();
    // Lazy creation needs AppContextHolder to hold a context already, because getString is called
    // on it.
    if (directoryUtil == null) {
    	Context context = AppContextHolder.getContext();
      String dirName = context.getString(R.string.local_cache_dir_name);
      directoryUtil = DirectoryUtil.initInstance(context, dirName);
    }
    return directoryUtil;
  }

  public static String getDownloadDir() {
    // Returned as a path string with a trailing slash so callers can append file names directly.
    return getDirectoryUtil().getDiskCacheDir("download").getAbsolutePath() + "/";
  }

  public static File getImagesDir() {
    return getDirectoryUtil().getDiskCacheDir("images");
  }

  public static File getBsDir() {
    return getDirectoryUtil().getDiskCacheDir("bs");
  }
}
