/*
 * Picks directories for cached files, trying external storage first and falling back step by step
 * to internal storage. getCacheDir delegates to resolveCacheDir, which uses getExternalCacheDir
 * only when storage is mounted and write permission is granted. The static fields are shared
 * state: getExternalCacheDir sets externalFallback when it cannot create its folder, and
 * getCacheSubDir reads that flag afterwards to prefer the public Download folder. getCacheSubDir
 * ends in getLbwallSubDir when its own folder cannot be made, and that method may return null.
 */
package com.lb.lbsdkwall.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class CacheDirs {
	/**
	 * Set once getExternalCacheDir fails to create its folder and never cleared here, so it stays
	 * true for the rest of the process.
	 */
	public static boolean externalFallback = false;
	public static String fallbackPath = null;
	public static String rootFolderName = "lbwall";
	/**
	 * Filled from the first context passed to getCacheSubDir and reused for every later call.
	 */
	public static String packageName;

	/*
	 * Get a usable cache directory (external if available, internal otherwise).
	 */
	public static File getCacheDir(Context appContext) {
		return resolveCacheDir(appContext, true);
	}

	/*
	 * Uses the external cache directory when requested, storage is mounted and
	 * write permission is granted; otherwise the internal cache directory.
	 */
	public static File resolveCacheDir(Context appContext, boolean checkExternal) {
		File cacheDir = null;
		// Stays empty when the storage query throws, so the MEDIA_MOUNTED comparison below fails
		// and the external branch is skipped.
		String extStorageState = "";
		try {
			extStorageState = android.os.Environment.getExternalStorageState();
		} catch (NullPointerException e) {
		}
		if (checkExternal
				&& android.os.Environment.MEDIA_MOUNTED.equals(extStorageState)
				&& hasStoragePermission(appContext)) {
			cacheDir = getExternalCacheDir(appContext);
		}
		if (cacheDir == null) {
			cacheDir = appContext.getCacheDir(); // Fallback to the internal
													// cache directory
		}
		if (cacheDir == null) {
			final String cacheDirPath = "/data/data/" + appContext.getPackageName() + "/cache/";
			Logger.logDebug("Can't define system cache directory! '%s' will be used.");
			cacheDir = new File(cacheDirPath);
		}
		return cacheDir;
	}

	/*
	 * Returns a cache sub directory named cacheDirName, creating it if needed.
	 */
	public static String getCacheSubDir(Context context, String cacheDirName) {
		// On KITKAT and later the per-package folder under the literal lbwall folder is tried
		// first; when it exists or is created, the later steps are skipped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			File extdir = Environment.getExternalStorageDirectory();
			if (packageName == null) {
				packageName = context.getPackageName();
			}
			String downloaUpdateFileDir = extdir.getAbsolutePath()
					+ File.separator + "lbwall" + File.separator
					+ packageName + File.separator + cacheDirName;
			File updateDir = new File(downloaUpdateFileDir);
			if (updateDir.exists()) {
				return updateDir.getAbsolutePath();
			} else {
				if (updateDir.mkdirs()) {
					Logger.logDebug("updateDir.getAbsolutePath() "
							+ updateDir.getAbsolutePath());
					return updateDir.getAbsolutePath();
				} else {
					Logger.logDebug("mkdirs error ");
				}
			}
		}
		// Called before externalFallback is read, because resolving the external cache directory
		// is what can set that flag.
		File file = getCacheDir(context);
		if (externalFallback) {
			File extdir = Environment.getExternalStorageDirectory();
			String downloaUpdateFileDir = extdir.getAbsolutePath()
					+ File.separator + "Download";
			File updateDir = new File(downloaUpdateFileDir);
			if (updateDir.exists()) {
				return updateDir.getAbsolutePath();
			} else {
				if (updateDir.mkdirs()) {
					return updateDir.getAbsolutePath();
				} else {
					Logger.logDebug("20 mkdirs error ");
				}
			}
		}

		final File file2 = new File(file, cacheDirName);
		if (!file2.exists()) {
			// Also checks exists after a failed mkdirs so a folder created in between still counts
			// as present.
			if (!file2.mkdirs() && !file2.exists()) {
				Logger.logDebug("Unable to create external cache directory");
				return getLbwallSubDir(context, cacheDirName);
			}
            // The .nomedia marker is only written when the folder was just created; an error here
            // falls back to the lbwall sub directory.
            try {
                File noMedia = new File(file2, ".nomedia");
                noMedia.createNewFile();
            } catch (Exception ex) {
                Logger.logDebug("get error");
                return getLbwallSubDir(context, cacheDirName);
            }
		}
		return file2.getPath();
	}

	/**
	 * 获得sd卡根目录下 lbwall 下指定子目录的绝对路径，如/sdcard/lbwall/cache
	 * 
	 * @param subDir
	 *            子目录名，如cache
	 * @return 指定子目录的绝对路径
	 */
	public static String getLbwallSubDir(Context context, String subDir) {

		// Null unless storage is mounted and the folder exists or can be made; e.g. rootFolderName
		// lbwall and subDir cache give <storage root>/lbwall/cache.
		String path = null;
		try {
			File sdDir = null;
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
			if (sdCardExist) {
				sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			}

			if (sdDir != null) {
				final String strPath = sdDir.toString() + "/" + rootFolderName
						+ "/" + subDir;
				File destDir = new File(strPath);
				if (!destDir.exists()) {
					if (destDir.mkdirs()) {
						path = strPath;
					}
				} else {
					path = strPath;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * Builds <external storage>/Android/data/<package>/cache; returns null and sets
	 * externalFallback when it can't be created, so resolveCacheDir drops to internal storage. A
	 * failure to write .nomedia is ignored.
	 */
	private static File getExternalCacheDir(Context context) {
		final File dataDir = new File(new File(
				Environment.getExternalStorageDirectory(), "Android"), "data");
		final File appCacheDir = new File(
				new File(dataDir, context.getPackageName()), "cache");
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				externalFallback = true;
				Logger.logDebug("Unable to create external cache directory");
				return null;
			}
			try {
				new File(appCacheDir, ".nomedia").createNewFile();
			} catch (IOException e) {
			}
		}
		return appCacheDir;
	}

	private static boolean hasStoragePermission(Context context) {
		int perm = context
				.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
		return perm == PackageManager.PERMISSION_GRANTED;
	}
}
