/*
 * Static helpers that keep per-task state for the app wall in the key-value store reached through
 * WallManager: stored app sizes, downloaded flags, the task and package currently being installed,
 * first launch times, finished markers and running counters. Installing and launching hand the
 * work to the system through intents and then record state that later calls check. Finished
 * markers are written as a "true" value plus an MD5 of the task id, and the readers shown compare
 * both. Download flags are cached in a static map in front of the store.
 */
package com.lb.lbsdkwall.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lb.lbsdkwall.database.ConfigStore;
import com.lb.lbsdkwall.database.WallManager;
import com.lb.lbsdkwall.model.AppTask;
import com.lb.lbsdkwall.util.CacheDirs;
import com.lb.lbsdkwall.util.Logger;
import com.elraro.xueshengzhuan.util.Md5Util;
import com.lb.lbsdkwall.util.ValueUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppTaskManager {
	public static AppTask currentTask = null;
	private static boolean ready = false;

	/**
	 * Every helper here goes through the WallManager singleton for the context, so they all read
	 * and write the same store.
	 */
	public static ConfigStore getStore(Context context) {
		return WallManager.getInstance(context).getConfigStore();
	}

	/**
	 * Builds the key from the id's String hashCode, so "abc" gives app96354; a null id falls back
	 * to hashing "appSize".
	 */
	@SuppressLint("DefaultLocale")
	public static String appKey(String id) {
		if (id == null)
			id = "appSize";
		return String.format("app%d", id.hashCode());
	}
	
	public static long getAppSize(Context context, String appId) {
		return getStore(context).getLong(appKey(appId));
	}
	
	public static void removeApp(Context context, String appId) {
		getStore(context).remove(appKey(appId));
	}
	
	public static void putAppSize(Context context, String appId, long size) {
		getStore(context).putLong(appKey(appId), size);
	}
	
	/**
	 * Returns null when the cache subdirectory is unavailable; the returned File is not checked
	 * for existence here.
	 */
	public static File getApkFile(String sKey, Context context) {
		String path = getApkPath(sKey, context);
		if (path == null)
			return null;
		return new File(path);
	}
	
	/**
	 * The path is the task cache dir plus "/" + sKey + ".apk", for example
	 * .../task/com.example.apk for sKey com.example; null if CacheDirs gives no directory.
	 */
	public static String getApkPath(String sKey, Context context) {
		String dir = CacheDirs.getCacheSubDir(context, "task");
		if (dir == null)
			return null;
		dir += "/" + sKey + ".apk";
		return dir;
	}

	/**
	 * The key is isdown followed by the id, so id 12 gives isdown12.
	 */
	@SuppressLint("DefaultLocale")
	public static String downloadKey(int id) {
		return String.format("isdown%d", id);
	}
	
	static Map<Integer, Boolean> downloadState = null;
	/**
	 * Checks the static map first and falls back to the store; a store hit is not copied into the
	 * map, so each miss reads the store again. Returns false for a null context or on any
	 * exception.
	 */
	@SuppressLint("UseSparseArrays")
	public static boolean isDownloaded(Context context, int id) {
		boolean ready = false;
		try {
			if (context == null)
				return false;
			if (downloadState == null) {
				downloadState = new HashMap<Integer, Boolean>(3);
			}
			if (downloadState.containsKey(id)) {
				ready = downloadState.get(id);
			} else {
				String key = downloadKey(id);
				ready = getStore(context).getBoolean(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ready;
	}
	
	/**
	 * Writes the flag to both the map and the store, so later isDownloaded calls answer from the
	 * map and the value still survives a restart.
	 */
	@SuppressLint("UseSparseArrays")
	public static void setDownloaded(Context context, int id, boolean readyinstall) {
		if (downloadState == null) {
			downloadState = new HashMap<Integer, Boolean>(3);
		}
		downloadState.put(id, readyinstall);
		String key = downloadKey(id);
		getStore(context).putBoolean(key, readyinstall);
	}
	
	/**
	 * 安装APP
	 * @param paramActivity
	 * @param pkg
	 * @param taskId
	 * @return
	 */
	public static boolean installApk(Activity paramActivity, String pkg, int taskId) {
		// Installs only when the file exists and is larger than 2000 bytes; a 1500-byte partial
		// download, for example, returns false and starts nothing.
		boolean result = false;
		File localFile = getApkFile(pkg, paramActivity);
		long size = localFile != null ? localFile.length() : 0L;
		if (((localFile != null) && (localFile.exists())) && (size > 2000L)) {
			// The startInstall marker for this package is saved before the installer intent
			// starts.
			WallManager.getInstance(paramActivity).savePair("startInstall"+pkg,
					"1");
			Intent localIntent = new Intent(Intent.ACTION_VIEW);
			localIntent.setDataAndType(Uri.fromFile(localFile),
					"application/vnd.android.package-archive");
			paramActivity.startActivity(localIntent);
			// The package and task id are stored after the intent is sent; getCurrentPkg and
			// getCurrentTaskId read them back.
			setCurrentPkg(paramActivity, pkg);
			setCurrentTaskId(paramActivity, taskId);
			AppPackageUtils.saveCustomTask(paramActivity, pkg);
			result = true;
		}
		return result;
	}
	
	/**
	 * Stored as a decimal string, so getCurrentTaskId returns "7" for id 7.
	 */
	public static void setCurrentTaskId(Activity context, int id) {
		WallManager.getInstance(context).savePair("lb_wall_current_task_id", id+"");
	}

	public static String getCurrentTaskId(Context context) {
		return WallManager.getInstance(context).getValue(
				"lb_wall_current_task_id");
	}

	/**
	 * A null package is ignored, leaving any earlier value in place.
	 */
	public static void setCurrentPkg(Context context, String pkg) {
		if (pkg != null)
			WallManager.getInstance(context).savePair("lb_wall_current_pkg", pkg);
	}
	
	public static String getCurrentPkg(Context context) {
		return WallManager.getInstance(context).getValue("lb_wall_current_pkg");
	}
	
	/**
	 * Tag 0 selects the install key and any other tag the sign key, so tag 0 and task 5 give
	 * lb_wall_current_run_timeinstall5.
	 */
	public static void putRunTime(Context context, int tag, int taskId, long time) {
		String tagKey = "";
		if (tag==0)
			tagKey = "install";
		else
			tagKey = "sign";
		getStore(context).putLong(
				String.format("lb_wall_current_run_time%s%d", tagKey,taskId)
				, time);
	}
	
	/**
	 * Uses the same key scheme as putRunTime; launchApp treats a result of 0 as never recorded.
	 */
	public static long getRunTime(Context context, int tag, int taskId) {
		String tagKey = "";
		if (tag==0)
			tagKey = "install";
		else
			tagKey = "sign";
		return getStore(context).getLong(
				String.format("lb_wall_current_run_time%s%d", tagKey,taskId));
	}
	
	/**
	 * Counts a package as installed only if it has a launch intent, so an installed app without a
	 * launcher entry returns false.
	 */
	public static boolean isAppInstalled(Activity paramActivity, String pkg) {
		boolean installed = false;
		PackageManager localPackageManager = paramActivity.getPackageManager();
		Intent localIntent = localPackageManager.getLaunchIntentForPackage(pkg);
		if (localIntent == null) {
			installed = false;
		} else {
			installed = true;
		}
		return installed;
	}
	
	
	/**
	 * 启动APP
	 * @param paramActivity
	 * @param tag
	 * @param taskId
	 * @param pkg
	 */
	public static void launchApp(Activity paramActivity, int tag, int taskId, String pkg) {
		// Does nothing for a missing or finishing activity.
		if ((paramActivity == null) || (paramActivity.isFinishing()))
			return;
		PackageManager localPackageManager = paramActivity
				.getPackageManager();
		// An empty package name or a missing PackageManager only shows a toast.
		if (ValueUtils.isEmpty(pkg) || localPackageManager == null) {
			WallManager.getInstance(paramActivity).uiHelper.showToast(null,
					"请返回重新进入该页面");
			return;
		}
		Intent localIntent = localPackageManager.getLaunchIntentForPackage(pkg);
		if (localIntent == null) {
			WallManager.getInstance(paramActivity).uiHelper.showToast(null,
					"亲,请先安装该应用或退出界面在试试");
		} else {
			paramActivity.startActivity(localIntent);
			// The time is written only when none is stored, so it keeps the first launch time and
			// relaunches do not reset it.
			long startRun = AppTaskManager.getRunTime(paramActivity, tag, taskId);
			Logger.logDebug("startAppById time:" + startRun);
			if (startRun == 0) {
				AppTaskManager.putRunTime(paramActivity, tag, taskId, 
						System.currentTimeMillis());
			}
		}
	}
	
	
	/**
	 * 标记应用状态
	 * @param context
	 * @param taskId
	 */
	public static void markFinished(Context context, int taskId) {
		if (AppTaskManager.getStore(context) != null) {
			AppTaskManager.getStore(context).putString("lb_wall_finish_" + taskId, "true");
			AppTaskManager
					.getStore(context)
					.putString("lb_wall_finish_md5_" + taskId, Md5Util.md5Hex(taskId + ""));
		}
	}
	
	/**
	 * 清空应用状态
	 * @param context
	 * @param taskId
	 */
	public static void clearFinished(Context context, int taskId) {
		AppTaskManager.getStore(context).remove("lb_wall_finish_" + taskId);
		AppTaskManager.getStore(context).remove("lb_wall_finish_md5_" + taskId);
	}
	
	/**
	 * 清空签到状态
	 * @param context
	 * @param taskId
	 */
	public static void clearSignFinished(Context context, int taskId) {
		AppTaskManager.getStore(context).remove("lb_wall_finish_sign_" + taskId);
		AppTaskManager.getStore(context).remove("lb_wall_finish_sign_md5_" + taskId);
	}
	
	/**
	 * 标记签到状态
	 * @param context
	 * @param taskId
	 */
	public static void markSignFinished(Context context, int taskId) {
		AppTaskManager.getStore(context).putString("lb_wall_finish_sign_" + taskId, "true");
		AppTaskManager.getStore(context).putString("lb_wall_finish_sign_md5_" + taskId,
				Md5Util.md5Hex(taskId + ""));
	}
	/**
	 * 标记签到数据状态
	 * @param context
	 * @param taskId
	 */
	public static void markSignDataFinished(Context context, String taskId) {
		AppTaskManager.getStore(context).putString("lb_wall_finish_sign_data_" + taskId, "true");
		AppTaskManager.getStore(context).putString("lb_wall_finish_sign_data_md5_" + taskId,
				Md5Util.md5Hex(taskId));
	}
	
	/**
	 * True only when the flag reads "true" and the stored hash equals the MD5 of taskId; a missing
	 * or different hash returns false.
	 */
	public static boolean isSignDataFinished(Context context, String taskId) {
		String lb_wall_finish_sign_data_ = AppTaskManager.getStore(context).getString("lb_wall_finish_sign_data_" + taskId);
		String lb_wall_finish_sign_data_md5 = AppTaskManager.getStore(context).getString("lb_wall_finish_sign_data_md5_" + taskId);
		if("true".equals(lb_wall_finish_sign_data_) && Md5Util.md5Hex(taskId).equals(lb_wall_finish_sign_data_md5)){
			return true;
		}
		return false;
	}
	
	/**
	 * 保存安装数据
	 * @param context
	 * @param taskId
	 * @param data
	 */
	public static void saveInstallData(Context context,int taskId, String data) {
		AppTaskManager.getStore(context).putString("lb_wall_finish_install_data_" + taskId, data);
		AppTaskManager.getStore(context).putString("lb_wall_finish_install_data_md5_" + taskId,
				Md5Util.md5Hex((taskId)+""));
	}
	
	/**
	 * Returns "" only when the stored data is "true" and the hash does not match; otherwise it
	 * returns the stored data as read.
	 */
	public static String getInstallData(Context context, int taskId) {
		String lb_wall_finish_install_data_ = AppTaskManager.getStore(context).getString("lb_wall_finish_install_data_" + taskId);
		String lb_wall_finish_install_data_md5_ = AppTaskManager.getStore(context).getString("lb_wall_finish_install_data_md5_" + taskId);
		
		if ("true".equals(lb_wall_finish_install_data_) && !Md5Util.md5Hex((taskId)+"").equals(lb_wall_finish_install_data_md5_)) {
			return "";
		}
		
		return lb_wall_finish_install_data_;
	}
	
	/**
	 * 已记录的累计次数
	 * @param context
	 * @param platform_id
	 * @param type
	 * @return
	 */
	public static int getTotalCount(Context context, String platform_id, String type) {
		return WallManager.getInstance(context).getConfigStore().getInt(
				"total_"+platform_id+"_"+type);
	}
	/**
	 * Reads, adds and writes back: reading 4 and adding 1 stores and returns 5, widened to long
	 * only on return.
	 */
	public static long addTotalCount(Context context, String platform_id, String type,
			int add) {
		int cur = getTotalCount(context, platform_id, type) + add;
		WallManager.getInstance(context).getConfigStore().putInt(
				"total_"+platform_id+"_"+type, cur);
		return cur;
	}
}
