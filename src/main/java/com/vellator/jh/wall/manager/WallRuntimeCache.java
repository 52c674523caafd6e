/*
 * Static helpers over the WallCache that WallApp owns. They read a per-package run time, mark a
 * task finished and check whether an ad's package can be launched. Every helper fetches the cache
 * again through getCache instead of keeping a reference.
 */
package com.vellator.jh.wall.manager;

import android.app.Activity;
import android.content.Context;

import com.vellator.jh.wall.data.WallApp;
import com.vellator.jh.wall.data.WallCache;
import com.vellator.jh.wall.model.AdChannel;
import com.vellator.jh.wall.model.WallAd;
import com.elraro.xueshengzhuan.util.Md5Util;
import com.lb.lbsdkwall.util.ValueUtils;

import java.util.Map;

public class WallRuntimeCache {

	public static AdChannel cachedDevApp = null;

	/**
	 * 获取WallCache
	 * 
	 * @param context
	 *            应用上下文
	 */
	public static WallCache getCache(Context context) {
		return WallApp.getInstance(context).getCache();
	}

	/**
	 * 取任务的执行时间
	 * 
	 * @param context 
	 *            上下文
	 * @param packageName
	 *            任务的包名
	 * @return
	 */
	public static long getRunTime(Context context, String packageName) {
		WallCache cache = WallRuntimeCache.getCache(context);
		// The package name is appended to a fixed prefix, so "com.x" reads the key
		// "jh_wall_current_run_timecom.x"; a null name becomes the suffix "null".
		String timeKey = String.format(
				"jh_wall_current_run_time%s", packageName);
		return cache.getLong(timeKey);
	}

	/**
	 * 检测广告是否支持应用调起
	 * 
	 * @param activity
	 *            表示上下文对象,一般传入Activity
	 * @param ad
	 *            广告记录
	 * @return true 可以打开，false 不可以打开
	 */
	public static boolean hasLaunchIntent(Activity activity, WallAd ad) {
		// The package name is held in the ad's iconUrl; an empty one returns false without
		// querying the PackageManager.
		return !ValueUtils.isEmpty(ad.getIconUrl())
				&& activity.getPackageManager().getLaunchIntentForPackage(
						ad.getIconUrl()) != null;
	}

	/**
	 * 用于标记任务签到已完成
	 * 
	 * @param context
	 *            应用上下文
	 * @param key
	 *            标记key
	 */
	public static void markFinished(Context context, String key) {
		// Nothing is written when getCache returns null.
		if (WallRuntimeCache.getCache(context) != null) {
			// Writes two entries for each key: a "true" flag and the MD5 hex of the key, under
			// separate prefixes.
			WallRuntimeCache.getCache(context).putString("jh_wall_finish_" + key, "true");
			WallRuntimeCache.getCache(context).putString("jh_wall_finish_md5_" + key,
					Md5Util.md5Hex("" + key));
		}
	}

	static Map<String, Boolean> finishFlags = null;
}
