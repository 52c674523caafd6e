/*
 * Connects the host app to a remote task-wall API. It keeps settings in static fields or in
 * WallManager's key-value store, fetches reward-task and sign-in lists, launches or installs the
 * app behind a task, and downloads APKs with resume support. getAdLsit and getAdSignListByXsz
 * first find the current dev app, either in the task cache or by calling the getApp endpoint. They
 * then send encrypted device data through getAdList2 or getAdSignList2ByXsz. startInstall and
 * startSign record the running task as stored pairs and start LbWallCheckService, and removeCache
 * clears most of those pairs. downAppStart and downAppStartBySign set a per-task downloaded flag
 * and either start a thread directly or go through TaskDownloadService first. downApp streams into
 * a file and reports MessageEvent messages on the caller's Handler, stopping once that flag is
 * cleared.
 */
package com.lb.lbsdkwall.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.lb.lbsdkwall.config.MessageEvent;
import com.lb.lbsdkwall.database.WallManager;
import com.lb.lbsdkwall.enc.ParamEncryptor;
import com.lb.lbsdkwall.model.AppItem;
import com.lb.lbsdkwall.model.AppTask;
import com.lb.lbsdkwall.model.DailyTask;
import com.lb.lbsdkwall.net.HttpRequester;
import com.lb.lbsdkwall.service.LbWallCheckService;
import com.lb.lbsdkwall.service.TaskDownloadService;
import com.lb.lbsdkwall.util.DeviceInfoUtil;
import com.lb.lbsdkwall.util.DownTestUtil;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ValueUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 任务相关业务逻辑控制类
 * 
 */
public class LbWallManager {
	/**
	 * Values for setToastType; testToast stores the chosen type first and only then asks the UI
	 * helper to show the toast.
	 */
	public static final int TOAST_NORMAL = 1;
	public static final int TOAST_CUSTOM = 2;
	/**
	 * Plain static text defaulting to "10"; setQuickTaskTime overwrites it without any check.
	 */
	public static String quickTaskTime = "10";

	/**
	 * Process-wide switches that start as true; they live only in static fields, so a restart
	 * returns them to true.
	 */
	private static boolean isLoadGameApp = true;
	private static boolean isLoadFanliApp = true;
	private static boolean isLoadDeepApp = true;

	/**
	 * Starts at 0, which is neither TOAST_NORMAL nor TOAST_CUSTOM, until setToastType is called.
	 */
	private static int mToastType;
	/**
	 * Opaque black in ARGB form (alpha ff, colour 000000).
	 */
	private static int mToastViewBColor = 0xff000000;
	/**
	 * Set by each downApp call that passes the storage and target-file checks; no method here
	 * resets it.
	 */
	public static int currentDownTaskId = 0;

	public static void setQuickTaskTime(String time) {
		quickTaskTime = time;
	}

	public static int getToastType() {
		return mToastType;
	}

	public static void setToastType(int mToastType) {
		LbWallManager.mToastType = mToastType;
	}

	public static int getmToastViewBColor() {
		return mToastViewBColor;
	}

	public static void setmToastViewBColor(int mToastViewBColor) {
		LbWallManager.mToastViewBColor = mToastViewBColor;
	}

	public static boolean isLoadGameApp() {
		return isLoadGameApp;
	}

	public static void setLoadGameApp(boolean isLoadGameApp) {
		LbWallManager.isLoadGameApp = isLoadGameApp;
	}

	public static boolean isLoadFanliApp() {
		return isLoadFanliApp;
	}

	public static void setLoadFanliApp(boolean isLoadFanliApp) {
		LbWallManager.isLoadFanliApp = isLoadFanliApp;
	}

	public static boolean isLoadDeepApp() {
		return isLoadDeepApp;
	}

	public static void setLoadDeepApp(boolean isLoadDeepApp) {
		LbWallManager.isLoadDeepApp = isLoadDeepApp;
	}

	// 开关定时任务
	public static void setQuickTask(Context c, boolean isQuick) {
		// Stored as the text "true" or "false", so getQuickTask returns text, which getAdList2
		// hands on to AppListCallback.
		if (isQuick)
			WallManager.getInstance(c).savePair("lbwall_quick", "true");
		else
			WallManager.getInstance(c).savePair("lbwall_quick", "false");
	}

	/**
	 * Written directly as an int with the config store's putInt, unlike the string pairs stored
	 * through savePair.
	 */
	public static void setDialogColorNormal(Context c, int dialogColorNormal) {
		WallManager.getInstance(c).getConfigStore()
				.putInt("DialogColorNormal", dialogColorNormal);
	}

	public static void setDialogColorPress(Context c, int dialogColorPress) {
		WallManager.getInstance(c).getConfigStore()
				.putInt("DialogColorPress", dialogColorPress);
	}

	/**
	 * 测试 自定义浮窗咯
	 */

	public static void testToast(Context context, int type, String s) {
		// The type must be set before showToast is called, so this order is required.
		setToastType(type);
		WallManager.getInstance(context).uiHelper.showToast(null, s);
	}

	/**
	 * Reads back the "true"/"false" text written by setQuickTask and passes it through
	 * ValueUtils.toStringSafe.
	 */
	public static String getQuickTask(Context c) {
		return ValueUtils.toStringSafe(WallManager.getInstance(c).getValue(
				"lbwall_quick"));
	}

	// 通过代码设置RequestType的值
	public static void setRequestType(Context c, int requestType) {
		// Kept as decimal text, for example 3 is stored as "3". getRequestType parses it back, and
		// getAdList2 uses the number both in its cache key and in the requestType query field.
		WallManager.getInstance(c).savePair("lbwall_request_type",
				String.valueOf(requestType));
	}

	// 通过获取RequestType的值
	public static int getRequestType(Context c) {
		String value = WallManager.getInstance(c).getValue(
				"lbwall_request_type");
		// The stored text is converted with ValueUtils.toInt, so the value written by
		// setRequestType(c, 3) comes back as 3.
		return ValueUtils.toInt(value);
	}

	/**
	 * 设置要使用的参数值
	 */
	public static void setParameter(Context c, String parameter) {
		// Sent unchanged as the "parameter" field by both getAdList2 and getAdSignList2ByXsz.
		WallManager.getInstance(c).savePair("lbwall_parameter", parameter);
	}

	/**
	 * 获取要使用的参数值
	 */
	public static String getParameter(Context c) {
		return ValueUtils.toStringSafe(WallManager.getInstance(c).getValue("lbwall_parameter"));
	}

	public static void setPhoneModelString(Context context,
			String phoneModelString) {
		// If either the context or the model text is null, nothing is written and any earlier
		// phone model stays in place.
		if (context != null) {
			if (phoneModelString != null) {
				WallManager.getInstance(context).getConfigStore()
						.setPhoneModel(phoneModelString);
			}
		}
	}

	/**
	 * 设置应用id
	 * 
	 * @param activity
	 * @param appId
	 */
	public static void setAppId(Activity activity, String appId) {
		// A null appId is ignored completely, and no stored key changes.
		if (appId != null) {
			// Looks up the cached task for this id. If none is found, or the task found carries a
			// different id, an entry is removed from the config store before the new id is saved.
			AppTask currentDevApp = WallManager.getInstance(activity)
					.getTaskCache()
					.findById(appId);
			if (currentDevApp != null) {
				if (!appId.equals(currentDevApp.getId())) {
					Logger.logDebug("appId变化，设置新的appid");
					WallManager.getInstance(activity).getConfigStore()
							.remove("");
				} else {
					Logger.logDebug("");
				}
			} else {
				Logger.logDebug("currentDevApp==null,设置新的appid");
				WallManager.getInstance(activity).getConfigStore()
						.remove("");
			}
			// Both keys are written on every non-null call, whichever branch ran; getAppId reads
			// the second one.
			WallManager.getInstance(activity).savePair(
					"currentAppId", appId);
			WallManager.getInstance(activity).savePair(
					"lbwall_appId", appId);
		}
	}

	/**
	 * 启动应用时设置人物为未完成状态 要显示为未完成状态
	 * 
	 * @param activity
	 */
	public static void initApp(Activity activity) {
		// Clears the downloaded flag of every stored task. A downApp read loop checks that flag on
		// each chunk, so any download still running stops at its next chunk.
		List<Integer> ids = WallManager.getInstance(activity).getTaskDao().listIds();
		if (ids != null) {
			for (Integer i : ids) {
				AppTaskManager.setDownloaded(activity, i, false);
			}
		}
		// The value read here is the screen resolution from the config store, and it is used only
		// for the debug log.
		String currentUserName = WallManager.getInstance(activity)
				.getConfigStore().getResolution(activity);
		Logger.logDebug(currentUserName);
	}

	/**
	 * 获取当前程序的appid
	 * 
	 * @param context
	 * @return appid
	 */
	public static String getAppId(Context context) {
		// Returns whatever setAppId last saved under lbwall_appId.
		return WallManager.getInstance(context).getValue("lbwall_appId");
	}

	/**
	 * 设置sdk log是否输出
	 * 
	 * @param c
	 * @param isDebug
	 */
	public static void setDebug(Context c, boolean isDebug) {
		// Changes a global static flag and does not use the context. The same flag also decides
		// whether downApp shows a toast when a download is stopped.
		Logger.debugEnabled = isDebug;
	}

	/**
	 * 用户自己设置值
	 * 
	 * @param context
	 * @param point
	 */
	public static void setUserPoint(Context context, long point) {
		// This value is later sent as the user_point field by getAdSignList2ByXsz.
		WallManager.getInstance(context).getConfigStore().setUserPoint(point);
	}

	/**
	 * app启动时获取现在做的任务是否已经获取了金币
	 * 
	 * @param context
	 * @return 是否已经获取了金币
	 */
	public static boolean checkGetPoint(Context context) {
		// A one-shot read: if the stored flag is true, it is reset to false before returning, so a
		// second call returns false until something sets the flag again.
		boolean b = WallManager.getInstance(context).getConfigStore()
				.getBoolean("customtaskPoint");
		if (b) {
			WallManager.getInstance(context).getConfigStore()
					.putBoolean("customtaskPoint", false);
		}
		return b;
	}

	/**
	 * 获取积分墙任务列表
	 * 
	 * @param context
	 * @param adListcallback
	 * @param pageSize
	 * @param isWaiting
	 */
	public static void getAdLsit(final Context context,
			final AdListCallback adListcallback, final int pageSize,
			final boolean isWaiting) {
		// With a null context nothing happens, and the callback is never called.
		if (context != null) {
			WallManager wallManager = WallManager.getInstance(context);
			String isNetReady = wallManager.getConfigStore().getString(
					"");
			AppTask currentDevApp = null;
			// The cached dev app is used only when a config flag holds exactly "true"; in every
			// other case the getApp endpoint is called.
			if ("true".equals(isNetReady)) {
				currentDevApp = wallManager.getTaskCache()
						.findById(LbWallManager.getAppId(context));
			}
			// Fetch path: the same callback, pageSize and isWaiting are passed to
			// InitRequestHandler, which receives the getApp response.
			if (currentDevApp == null) {
				Logger.logDebug("");
				Map<String, String> params = new HashMap<String, String>();
				params.put("", getAppId(context));
				String packageName = context.getPackageName();
				// The package name is added only when it is non-null, so the request can go out
				// without it.
				if (packageName != null) {
					params.put("packageName", packageName);
				}
				HttpRequester httpProxy = new HttpRequester(context);
				// 第一次进来调用接口
				httpProxy.get("http://www.adtask.example/LbWall/api/v1/adTask/getApp",
						params, "UTF-8", new InitRequestHandler(context,
								adListcallback, pageSize, isWaiting));
			} else {
				// Cache path: the list request is sent at once, with no getApp round trip.
				Logger.logDebug("从缓存中获取DevApp");
				getAdList2(context, adListcallback, currentDevApp, pageSize,
						isWaiting);
			}

		}
	}

	/**
	 * 请求type1时用于清楚缓存的任务数据
	 * 
	 * @param context
	 */
	public static void clearAdListRequestType1Cache(Context context) {
		// getAdList2 reads its cache under "installCache" + pageSize + requestType, so this key
		// corresponds to pageSize 3 with requestType 1.
		if (context != null) {
			WallManager.getInstance(context).getConfigStore()
					.putString("installCache31", "", 1);
		}
	}

	/**
	 * 设置清除
	 * 
	 * @param context
	 */
	public static void clearAdDownListCache(Context context) {
		// Same reset as the loop in initApp, minus the resolution log. It works with any Context,
		// and unlike the other clear methods it has no null check.
		List<Integer> ids = WallManager.getInstance(context).getTaskDao().listIds();
		if (ids != null) {
			for (Integer i : ids) {
				AppTaskManager.setDownloaded(context, i, false);
			}

		}

	}

	/**
	 * 清除积分墙数据
	 * 
	 * @param context
	 */
	public static void clearAdListCache(Context context) {
		if (context != null) {
			// By the same key pattern as getAdList2, these keys are pageSize 40 with requestType 0
			// and pageSize 5 with requestType 0.
			WallManager.getInstance(context).getConfigStore()
					.putString("installCache400", "", 1);
			WallManager.getInstance(context).getConfigStore()
					.putString("installCache50", "", 1);
		}
	}

	/**
	 * 获取APP
	 * 
	 * @param context
	 */
	static void getAdList2(final Context context,
			final AdListCallback adListcallback, final AppTask currentDevApp,
			final int pageSize, final boolean isWaiting) {
		// Needs a non-null currentDevApp, because its id is read below. getAdLsit passes one only
		// after findById returned non-null.
		WallManager wallManager = WallManager.getInstance(context);
		int requestType = getRequestType(context);
		// Text concatenation builds the key, for example pageSize 10 and requestType 2 give
		// "installCache102".
		String cacheKey = "installCache" + pageSize + requestType;
		String installCache = wallManager.getConfigStore().getString(
				cacheKey);

		// Holds the quick-task setting, not a user name; it is passed on to AppListCallback.
		String currentUserName = getQuickTask(context);

		// The "imei" entry is filled from WallManager.getPackageValue().
		String imei = WallManager.getInstance(context).getPackageValue();

		Map<String, String> inputValueMap = new HashMap<String, String>();
		inputValueMap.put("imei", imei);
		String imsi = WallManager.getInstance(context).getConfigStore().getImsi();
		inputValueMap.put("imsi", imsi);
		inputValueMap.put("androidId",
				WallManager.getInstance(context).getConfigStore().getAndroidId());
		inputValueMap.put("net", WallManager.getInstance(context)
				.getConfigStore().getNetType());
		inputValueMap.put("wifi", WallManager.getInstance(context)
				.getConfigStore().getWifi());
		inputValueMap.put("phoneModel",
				WallManager.getInstance(context).getConfigStore().getPhoneModel());
		String resolution = WallManager.getInstance(context).getConfigStore()
				.getResolution(context);
		inputValueMap.put("resolution", resolution);
		String appKey = DownTestUtil.downApp(context);

		inputValueMap.put("", appKey);
		inputValueMap.put("rTime", DeviceInfoUtil.getRTime(context));
		inputValueMap.put(
				"macAddress",
				WallManager.getInstance(context).getConfigStore()
						.getMacAddress());
		// The whole inner map is turned into a single "data" string by ParamEncryptor, so the
		// device values travel only inside that field.
		String data = ParamEncryptor.encrypt(context, inputValueMap, false);

		Logger.logDebug(imei);
		Map<String, String> inputValueMap2 = new HashMap<String, String>();
		inputValueMap2.put("data", data);
		// Unlike the device values above, these fields are sent as plain query parameters next to
		// the encrypted data.
		inputValueMap2.put("appId", currentDevApp.getId());
		inputValueMap2.put("pageSize", String.valueOf(pageSize));
		inputValueMap2.put("parameter", getParameter(context));
		inputValueMap2.put("requestType", String.valueOf(requestType));
		// The SDK version sent is fixed at "32" and does not depend on any setting.
		inputValueMap2.put("sdkVersion", "32");
		inputValueMap2.put("", String.valueOf(true));
		String phoneModelVersion = wallManager.getConfigStore().getPhoneModelVersion();
		inputValueMap2.put("phoneModelVersion", phoneModelVersion);
		// The extra test=true field is added only while ManagerFlags.enabled is true.
		if (ManagerFlags.enabled) {
			// 用于测试
			inputValueMap2.put("test", "true");
		}
		String requestTypeIds = WallManager.getInstance(context).getValue(
				"requestTypeIds");
		// A missing stored value is sent as empty text instead of null.
		inputValueMap2.put("requestTypeIds",
				requestTypeIds == null ? "" : requestTypeIds);
		StringBuffer sb = new StringBuffer();
		new HashSet<String>();
		// Builds the query text only for the debug log below; the request itself gets the map.
		// HashMap order is unspecified, so the pairs can come out as, say, "pageSize=10&appId=7"
		// in any order, and the values are not URL-encoded.
		for (String key : inputValueMap2.keySet()) {
			if ("".equals(sb.toString())) {
				sb.append(key + "=" + inputValueMap2.get(key));
			} else {
				sb.append("&" + key + "=" + inputValueMap2.get(key));
			}
		}

		Logger.logDebug("url:" + "http://www.adtask.example/LbWall/api/v1/adTask/award/list"
				+ "?" + sb.toString());

		HttpRequester hrq = new HttpRequester(context);
		// The response goes to AppListCallback, together with everything it needs to handle the
		// list: request type, quick-task setting, dev app, page size and the caller's callback.
		hrq.get("http://www.adtask.example/LbWall/api/v1/adTask/award/list", inputValueMap2,
				"UTF-8", new AppListCallback(context, isWaiting,
						requestType, currentUserName, currentDevApp,
						wallManager, pageSize, adListcallback));
	}

	/**
	 * 签到取填充数据
	 * 
	 * @param context
	 * @param adSignListByXsz
	 * @param isWaiting
	 */
	public static void getAdSignListByXsz(final Context context,
			final AdGroupCallback adSignListByXsz, final boolean isWaiting) {
		// Finds the dev app the same way as getAdLsit, but has no null-context check.
		WallManager wallManager = WallManager.getInstance(context);
		String isNetReady = wallManager.getConfigStore().getString(
				"");
		AppTask currentDevApp = null;
		if ("true".equals(isNetReady)) {
			currentDevApp = wallManager.getTaskCache()
					.findById(LbWallManager.getAppId(context));
		}
		// Fetch path: InitInfoCallback receives the getApp response, along with the sign-in
		// callback and isWaiting.
		if (currentDevApp == null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("", getAppId(context));
			String packageName = context.getPackageName();
			if (packageName != null) {
				params.put("packageName", packageName);
			}
			HttpRequester httpProxy = new HttpRequester(context);
			// 第一次进来调用接口
			httpProxy.get("http://www.adtask.example/LbWall/api/v1/adTask/getApp",
					params, "UTF-8", new InitInfoCallback(context,
							adSignListByXsz, isWaiting));
		} else {
			getAdSignList2ByXsz(context, adSignListByXsz, currentDevApp,
					isWaiting);
		}

	}

	/**
	 * 获取签到任务
	 * 
	 * @param context
	 */
	static void getAdSignList2ByXsz(final Context context,
			final AdGroupCallback adSignListByXsz,
			final AppTask currentDevApp, final boolean isWaiting) {
		WallManager wallManager = WallManager.getInstance(context);

		wallManager.getConfigStore().getString(
				"signDataCache");

		String imei = WallManager.getInstance(context).getPackageValue();

		// The same device fields and encryption as getAdList2, so the two request bodies share one
		// "data" layout.
		Map<String, String> inputValueMap = new HashMap<String, String>();
		inputValueMap.put("imei", imei);
		String imsi = WallManager.getInstance(context).getConfigStore().getImsi();
		inputValueMap.put("imsi", imsi);
		inputValueMap.put("androidId",
				WallManager.getInstance(context).getConfigStore().getAndroidId());
		inputValueMap.put("net", WallManager.getInstance(context)
				.getConfigStore().getNetType());
		inputValueMap.put("wifi", WallManager.getInstance(context)
				.getConfigStore().getWifi());
		inputValueMap.put("phoneModel",
				WallManager.getInstance(context).getConfigStore().getPhoneModel());
		String resolution = WallManager.getInstance(context).getConfigStore()
				.getResolution(context);
		inputValueMap.put("resolution", resolution);
		String appKey = DownTestUtil.downApp(context);

		inputValueMap.put("", appKey);
		inputValueMap.put("rTime", DeviceInfoUtil.getRTime(context));
		inputValueMap.put(
				"macAddress",
				WallManager.getInstance(context).getConfigStore()
						.getMacAddress());
		String data = ParamEncryptor.encrypt(context, inputValueMap, false);
		// 数据上传部分
		Map<String, String> inputValueMap2 = new HashMap<String, String>();
		inputValueMap2.put("data", data);
		inputValueMap2.put("appId", currentDevApp.getId());
		String phoneModelVersion = wallManager.getConfigStore().getPhoneModelVersion();
		inputValueMap2.put("phoneModelVersion", phoneModelVersion);
		// The value from setUserPoint, sent as decimal text.
		long user_point = WallManager.getInstance(context).getConfigStore()
				.getUserPoint();

		inputValueMap2.put("user_point", String.valueOf(user_point));
		inputValueMap2.put("parameter", getParameter(context));
		HttpRequester hrq = new HttpRequester(context);

		// The sign-in list response goes to SignListCallback.
		hrq.get("http://www.adtask.example/LbWall/api/v1/adTask/addAward/list",
				inputValueMap2, "UTF-8", new SignListCallback(isWaiting,
						context, currentDevApp, adSignListByXsz, wallManager));
	}

	/**
	 * 上报要过滤的包名
	 */
	public static void sendDelete(String packageName, Context context) {
		// Sends the package name encrypted together with the device identifiers. This call passes
		// true to encrypt, where the list requests pass false.
		Map<String, String> inputValueMap = new HashMap<String, String>();
		inputValueMap.put("imei", WallManager.getInstance(context).getPackageValue());
		inputValueMap.put("imsi", WallManager.getInstance(context)
				.getConfigStore().getImsi());
		inputValueMap.put("androidId",
				WallManager.getInstance(context).getConfigStore().getAndroidId());
		inputValueMap.put("", packageName);
		String data = ParamEncryptor.encrypt(context, inputValueMap, true);
		Map<String, String> inputValueMap2 = new HashMap<String, String>();
		inputValueMap2.put("data", data);
		HttpRequester hrq = new HttpRequester(context);
		// A POST, unlike the list calls, which use GET; the response goes to LogCallback.
		hrq.post("http://www.adtask.example/LbWall/api/v1/adTask/filter/pkg",
				"UTF-8", inputValueMap2, new LogCallback());
	}

	/**
	 * 开始安装任务
	 */
	public static void startInstall(int taskId, Activity activity, int position) {
		// The item is looked up before taskId is checked, so taskId 0 always reaches the failure
		// toast, even if a row with id 0 exists.
		AppItem appItem = WallManager.getInstance(activity).getTaskDao()
				.queryById(taskId);
		if (taskId != 0 && appItem != null) {
			String pkgName = appItem.getPackageName();
			String tipText = appItem.getInstallCue();
			Logger.logDebug(tipText);
			// If the app is already installed, it is launched right away with the tip shown.
			// Otherwise the tip text is saved as a pair and the APK install begins.
			if (AppTaskManager.isAppInstalled(activity, pkgName)) {
				WallManager.getInstance(activity).uiHelper.showToast("", tipText);
				AppTaskManager.launchApp(activity, 1, taskId, pkgName);
			} else {
				WallManager.getInstance(activity).savePair("", tipText);
				AppTaskManager.installApk(activity, pkgName, taskId);
			}
			// The check service is started only for unfinished tasks (finish 0) whose adType is
			// not 3.
			if (appItem.getFinish() == 0 && appItem.getAdType() != 3) {
				Logger.logDebug("启动LbWallCheckService");
				Intent intent = new Intent(activity, LbWallCheckService.class);
				AppTaskManager.setCurrentPkg(activity, pkgName);
				AppTaskManager.setCurrentTaskId(activity, taskId);
				// The first argument, 0, keeps install run times apart from sign-in run times,
				// which use 1. A start time is stored only while none exists, so tapping again
				// keeps the first start time.
				long startTime = AppTaskManager.getRunTime(activity, 0, taskId);
				Logger.logDebug("startInstall time:" + startTime);
				if (startTime == 0L) {
					AppTaskManager.putRunTime(activity, 0, taskId,
							System.currentTimeMillis());
				}
				WallManager wallManager = WallManager.getInstance(activity);
				// All pairs are written before startService is called. removeCache deletes these
				// same keys.
				wallManager.savePair("currentCustomtaskId", String.valueOf(taskId));
				wallManager.savePair("currentCustomTime", appItem.getInstallTaste());
				wallManager.savePair("currentCustomType", String.valueOf(0));
				wallManager.savePair("currentCustomPackageName", appItem.getPackageName());
				wallManager.savePair("installAppPositon", String.valueOf(position));
				activity.startService(intent);
			}
		} else {
			// Covers both failure cases, taskId 0 and no stored item.
			WallManager.getInstance(activity).uiHelper.showToast(null,
					"数据加载失败,请稍后在试");
		}
	}

	/**
	 * 开始签到任务
	 */
	public static void startSign(String taskKey, Activity activity,
			int groupPosition, int childPosition) {
		// A missing sign-in row and a row with appId 0 both lead to the same failure toast.
		DailyTask dailyTask = WallManager.getInstance(activity)
				.getConfigStore().getSignDao().findById(taskKey);
		if (dailyTask == null) {
			WallManager.getInstance(activity).uiHelper.showToast(null,
					"数据加载失败,请稍后在试");
		} else {
			int taskId = dailyTask.getAppId();
			if (taskId == 0) {
				WallManager.getInstance(activity).uiHelper.showToast(null,
						"数据加载失败,请稍后在试");
			} else {
				String pkgName = dailyTask.getPackageName();
				if (AppTaskManager.isAppInstalled(activity, pkgName)) {
					WallManager.getInstance(activity).uiHelper.showToast("",
							dailyTask.getExtraText());
					AppTaskManager.launchApp(activity, 1, taskId, pkgName);
				} else {
					WallManager.getInstance(activity).savePair("",
							dailyTask.getExtraText());
					AppTaskManager.installApk(activity, pkgName, taskId);
				}
				// The check service starts only for entries with listIndex 0 and nowSign 0.
				if (dailyTask.getListIndex() == 0 && dailyTask.getNowSign() == 0) {
					Intent intent = new Intent(activity, LbWallCheckService.class);
					AppTaskManager.setCurrentPkg(activity, pkgName);
					AppTaskManager.setCurrentTaskId(activity, taskId);
					// Run time kind 1 marks sign-in tasks; as in startInstall, the first stored
					// start time is kept.
					long startTime = AppTaskManager.getRunTime(activity, 1, taskId);
					Logger.logDebug("startSign time:" + startTime);
					if (startTime == 0L) {
						AppTaskManager.putRunTime(activity, 1,
								dailyTask.getAppId(), System.currentTimeMillis());
					}
					WallManager wallManager = WallManager.getInstance(activity);
					wallManager.savePair("currentCustomtaskId", String.valueOf(taskId));
					// For sign-ins, currentCustomTime holds extraFlag, while startInstall stores
					// the item's installTaste there.
					wallManager.savePair("currentCustomTime",
							String.valueOf(dailyTask.getExtraFlag()));
					wallManager.savePair("currentCustomType", String.valueOf(1));
					wallManager.savePair("currentCustomTaskKey", taskKey);
					wallManager.savePair("currentCustomPackageName",
							dailyTask.getPackageName());
					// 没有分组时只记录列表位置
					if (groupPosition < 0) {
						wallManager.savePair("installAppPositon",
								String.valueOf(childPosition));
					} else {
						wallManager.savePair("signAppGroupPosition",
								String.valueOf(groupPosition));
						wallManager.savePair("signAppChildPosition",
								String.valueOf(childPosition));
					}
					activity.startService(intent);
				}
			}
		}
	}

	/**
	 * 删除应用缓存
	 */
	public static void removeCache(Context context) {
		// Clears the pairs written by startInstall and startSign. currentCustomTaskKey, written by
		// startSign, is not among the keys removed here.
		AppTaskManager.setCurrentPkg(context, "");// 当前安装包名
		WallManager.getInstance(context).getConfigStore()
				.remove("currentCustomtaskId");
		WallManager.getInstance(context).getConfigStore()
				.remove("currentCustomTime");
		WallManager.getInstance(context).getConfigStore()
				.remove("currentCustomType");
		WallManager.getInstance(context).getConfigStore()
				.remove("currentCustomPackageName");
		WallManager.getInstance(context).getConfigStore()
				.remove("installAppPositon");
		WallManager.getInstance(context).getConfigStore()
				.remove("signAppGroupPosition");
		WallManager.getInstance(context).getConfigStore()
				.remove("signAppChildPosition");
	}

	/**
	 * 取消下载
	 * 
	 * @param taskId
	 */
	public static void downAppCanel(final int taskId, Context context) {
		// Clearing the flag makes a running downApp loop return at its next chunk, and the partial
		// file is kept for a later resume.
		AppTaskManager.setDownloaded(context, taskId, false);
	}

	/**
	 * 开始下载app
	 */
	public static void downAppStart(final int taskId, final String appUrl,
			final String pkgName, final int appType, Context context,
			Handler handler, int resultCode) {
		PackageManager pkm = context.getPackageManager();
		// An empty package name or a missing PackageManager ends the call after a toast, without
		// sending any Handler message.
		if (ValueUtils.isEmpty(pkgName) || pkm == null) {
			WallManager.getInstance(context).uiHelper.showToast(null,
					"");
			return;
		}
		// 已经安装或者下载跳转
		if (pkm.getLaunchIntentForPackage(pkgName) != null) {
			Message msg = new Message();
			msg.what = 0;
			// Events are chosen by appType: 0 sends START, 1 sends SIGN and 3 sends FINISH. Any
			// other value sends a message whose obj is null.
			if (appType == 0) {
				MessageEvent obj = new MessageEvent(MessageEvent.CODE_START,
						taskId,String.valueOf(taskId),
						resultCode);
				msg.obj = obj;
			} else if (appType == 1) {
				MessageEvent obj = new MessageEvent(
						MessageEvent.CODE_SIGN,taskId,
						String.valueOf(taskId),
						resultCode);
				msg.obj = obj;
			} else if (appType == 3) {
				MessageEvent obj = new MessageEvent(MessageEvent.CODE_FINISH,taskId,
						String.valueOf(taskId),
						resultCode);
				msg.obj = obj;
			}
			if (handler != null)
				handler.sendMessage(msg);
		} else {
			Logger.logDebug("taskId:" + taskId);
			// The flag is set before either branch, because downApp keeps reading only while it
			// stays true.
			AppTaskManager.setDownloaded(context, taskId, true);
			// int plus text gives the key, for example taskId 25 becomes "251". downAppStartBySign
			// uses taskId + "" + position, so position 1 there reads the same key.
			String netState = WallManager.getInstance(context).getConfigStore()
					.getString(taskId + "1");
			// 判断是否用上个网络请求状态
			if ("true".equals(netState)) {
				Logger.logDebug("");
				// When the stored state is "true", the download starts on a new thread with no
				// prior service call.
				Thread thread = new Thread(new DownAppTask(taskId, appUrl,
						pkgName, appType, context, handler, resultCode));
				thread.start();
			} else {
				// 直接调用服务后在调用
				DownAppHandler downAppHandler = new DownAppHandler(pkgName, handler, taskId, appUrl,
						appType, context, resultCode);
				Logger.logDebug("请求统计之后再下载");
				// Otherwise TaskDownloadService.startDownload is called first, with DownAppHandler
				// as its handler. The arguments false and 0 set this call apart from the sign-in
				// call.
				TaskDownloadService.startDownload(context, taskId, "", downAppHandler,
						appType, pkgName, false, 0);
			}
		}
	}

	/**
	 * 开始签到app
	 */
	public static void downAppStartBySign(final int position,
			final int taskId, final String apkName, final String appUrl,
			final String pkgName, final int appType, Context context,
			Handler handler, int resultCode) {
		PackageManager pkm = context.getPackageManager();
		if (ValueUtils.isEmpty(pkgName) || pkm == null) {
			WallManager.getInstance(context).uiHelper.showToast(null,
					"");
			return;
		}
		// 已经安装或者下载跳转
		if (pkm.getLaunchIntentForPackage(pkgName) != null) {
			Message msg = new Message();
			msg.what = 0;
			if (appType == 0) {
				// Unlike downAppStart, the event text here is apkName instead of the task id.
				MessageEvent obj = new MessageEvent(MessageEvent.CODE_START,
						taskId,String.valueOf(apkName), resultCode);
				msg.obj = obj;
			} else if (appType == 1) {
				MessageEvent obj = new MessageEvent(
						MessageEvent.CODE_SIGN,
						taskId,apkName, resultCode);
				msg.obj = obj;
			} else if (appType == 3) {
				MessageEvent obj = new MessageEvent(MessageEvent.CODE_FINISH,taskId,
						String.valueOf(apkName), resultCode);
				msg.obj = obj;
			}
			if (handler != null)
				handler.sendMessage(msg);
		} else {
			// 下载

			AppTaskManager.setDownloaded(context, taskId, true);
			// For example, taskId 25 at position 3 reads the key "253".
			String netState = WallManager.getInstance(context).getConfigStore()
					.getString(taskId + "" + position);
			// 判断是否用上个网络请求状态
			if ("true".equals(netState)) {
				Logger.logDebug("");
				Thread thread = new Thread(new DownAppTaskWithPkg(taskId, apkName,
						appUrl, pkgName, appType, context, handler, resultCode));
				thread.start();
			} else {
				SignInHandler signInHandler = new SignInHandler(pkgName,
						handler, taskId, apkName, appUrl, appType, context,
						resultCode);
				Logger.logDebug("请求签到统计");
				// 直接调用服务后在调用
				TaskDownloadService.startDownload(context, taskId, "",
						signInHandler, appType, pkgName, true, position);
			}
		}
	}

	/**
	 * 下载app
	 */
	public static void downApp(final int taskId, final String apkName,
			final String appUrl, final String pkgName, final int appType,
			Context context, Handler handler, int resultCode) {
		// "mounted" passes; read-only media reports "mounted_ro" and fails. A null appUrl also
		// fails here, and both cases send a SEVERE event.
		if (!(Environment.getExternalStorageState().endsWith(
				Environment.MEDIA_MOUNTED)) || appUrl == null) {// 判读是否有sdcard
			Message msg = new Message();
			msg.what = 0;
			MessageEvent obj = new MessageEvent(MessageEvent.CODE_SEVERE,taskId,
					"", resultCode);
			msg.obj = obj;
			if (handler != null)
				handler.sendMessage(msg);
			return;
		}

		// With no target file, the same SEVERE event is sent and nothing is downloaded.
		File file = AppTaskManager.getApkFile(pkgName, context);
		if (file == null) {
			Message msg = new Message();
			msg.what = 0;
			MessageEvent obj = new MessageEvent(MessageEvent.CODE_SEVERE,taskId,
					"", resultCode);
			msg.obj = obj;
			if (handler != null)
				handler.sendMessage(msg);
			return;
		}
		Logger.logDebug("");
		currentDownTaskId = taskId;
		InputStream is = null;
		RandomAccessFile fos = null;
		BufferedInputStream bis = null;
		try {
			// A URL without "http" returns without any message, and the downloaded flag stays
			// true.
			if (appUrl.indexOf("http") == -1) {
				// 请求地址不对，无法下载
				return;
			}
			int size = 0;
			// The full size saved by an earlier download of the same URL (see putAppSize below);
			// otherwise it may be 0 or less.
			long fileSize = AppTaskManager.getAppSize(context, appUrl);

			HttpClient client = new DefaultHttpClient();

			HttpGet request = new HttpGet(appUrl);
			request.setHeader("Connection", "Keep-Alive");
			long startPos;
			// Resumes only when a partial file exists and the saved full size is above 10000. For
			// example, a 4000-byte file with a saved size of 20000 sends "Range: bytes=4000-" and
			// starts at 4000; otherwise a full download starts from 0.
			if (file.exists() && file.length() > 0 && fileSize > 10000) {
				// 断点续传
				size = (int) file.length();
				request.setHeader("Range", "bytes=" + file.length() + "-");
				startPos = file.length();
			} else {
				startPos = 0;
				fileSize = 0;
			}

			// When the file already holds the saved full size, for example 20000 of 20000, no
			// request is made: the success event is sent and the flag is cleared.
			if (size >= fileSize && fileSize > 10000) {
				AppTaskManager.setDownloaded(context, taskId, false);
				Logger.logDebug("已经下载完成 ");
				Message msg = new Message();
				msg.what = 0;
				if (appType == 0) {
					MessageEvent obj = new MessageEvent(
							MessageEvent.CODE_START,taskId,
							String.valueOf(taskId), resultCode);
					msg.obj = obj;
				} else if (appType == 1) {
					MessageEvent obj = new MessageEvent(
							MessageEvent.CODE_SIGN,
						taskId,String.valueOf(apkName) , resultCode);
					msg.obj = obj;
				} else if (appType == 3) {
					MessageEvent obj = new MessageEvent(MessageEvent.CODE_FINISH,taskId,
							String.valueOf(taskId), resultCode);
					msg.obj = obj;
				}
				if (handler != null)
					handler.sendMessage(msg);

				return;
			}
			HttpResponse response = client.execute(request);

			HttpEntity httpEntity = response.getEntity();
			// 支持的
			boolean isSupportRange = false;
			Header[] allHeaders = response.getAllHeaders();
			// Any Accept-Ranges header counts as support, whatever its value.
			for (Header header : allHeaders) {
				String name = header.getName();
				String value = header.getValue();
				if ("Accept-Ranges".equalsIgnoreCase(name)) {
					isSupportRange = true;
					break;
				}
			}
			// 有的服务器不支持断点
			if (!isSupportRange) {
				file.delete();
				AppTaskManager.removeApp(context, appUrl);
				size = 0;
				startPos = 0;
			}
			// If the body is at least as long as the saved full size, for example 20000 against
			// 20000, the server sent the whole file, so the download restarts from 0.
			if (httpEntity.getContentLength() >= fileSize && fileSize > 0) {
				file.delete();
				AppTaskManager.removeApp(context, appUrl);
				size = 0;
				startPos = 0;
			}
			if (size >= fileSize && fileSize > 10000) {
				AppTaskManager.setDownloaded(context, taskId, false);
				Logger.logDebug("已经下载完成 2");
				Message msg = new Message();
				msg.what = 0;
				if (appType == 0) {
					MessageEvent obj = new MessageEvent(
							MessageEvent.CODE_START,taskId,
							String.valueOf(taskId), resultCode);
					msg.obj = obj;
				} else if (appType == 1) {
					MessageEvent obj = new MessageEvent(
							MessageEvent.CODE_SIGN,taskId,
							String.valueOf(apkName), resultCode);
					msg.obj = obj;
				} else if (appType == 3) {
					MessageEvent obj = new MessageEvent(MessageEvent.CODE_FINISH,taskId,
							String.valueOf(taskId), resultCode);
					msg.obj = obj;
				}
				if (handler != null)
					handler.sendMessage(msg);

				return;
			}
			// Opened read-write and moved to startPos, so resumed bytes are written after the ones
			// already on disk.
			fos = new RandomAccessFile(file.getAbsolutePath(), "rw");
			fos.seek(startPos);
			int fileLength = 0;
			// On a fresh download, the total comes from Content-Length and is saved for later
			// resumes. On a resume, Content-Length covers only the remaining bytes, so the saved
			// total is used instead.
			if(fileSize <= 0){
				fileLength = (int) httpEntity.getContentLength();
				AppTaskManager.putAppSize(context, appUrl, httpEntity.getContentLength());
			}else {
				fileLength = (int)fileSize;
			}
				
			is = httpEntity.getContent();
			byte[] buffer = new byte[1024];
			int len = 0;
			bis = new BufferedInputStream(is);
			while ((len = bis.read(buffer)) > 0) {
				size += len;
				// Checked on every 1024-byte read. Cancelling, initApp or clearAdDownListCache
				// clear the flag, and the method then returns without sending an event.
				boolean downloaded = AppTaskManager.isDownloaded(context,
						taskId);
				// 可以停止下载的方式
				if (!downloaded) {
					// The toast on a stopped download appears only while debug logging is on.
					if (Logger.debugEnabled) {
						WallManager
								.getInstance(context)
								.uiHelper
								.showToast(
										"",
										taskId
												+ "");
					}
					return;
				}
				fos.write(buffer, 0, len);
				// Bytes beyond the expected length are still written, but no progress is reported
				// for them.
				if (size > fileLength) {
					continue;
				}
				// 广播进度
				Message msg = new Message();
				msg.what = 0;
				// The progress text is "received,total", for example "5120,20000".
				MessageEvent obj = new MessageEvent(
						MessageEvent.CODE_PROGRESS,taskId, size + ","
								+ fileLength,
						resultCode);
				msg.obj = obj;
				if (handler != null)
					handler.sendMessage(msg);
			}

			// Success needs at least the expected length. If the stream ends short, no event is
			// sent and the flag stays true.
			if (size >= fileLength) {
				Logger.logDebug("已经下载完成 3");
				Message msg = new Message();
				msg.what = 0;
				if (appType == 0) {
					MessageEvent obj = new MessageEvent(
							MessageEvent.CODE_START,taskId,
							String.valueOf(taskId), resultCode);
					msg.obj = obj;
				} else if (appType == 1) {
					MessageEvent obj = new MessageEvent(
							MessageEvent.CODE_SIGN,taskId,
							String.valueOf(apkName), resultCode);
					msg.obj = obj;
				} else if (appType == 3) {
					MessageEvent obj = new MessageEvent(MessageEvent.CODE_FINISH,taskId,
							String.valueOf(taskId), resultCode);
					msg.obj = obj;
				}
				if (handler != null)
					handler.sendMessage(msg);
				AppTaskManager.setDownloaded(context, taskId, false);
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			AppTaskManager.setDownloaded(context, taskId, false);
			Message msg = new Message();
			msg.what = 0;
			MessageEvent obj = new MessageEvent(MessageEvent.CODE_SEVERE,
					taskId, "下载失败,请重试", resultCode);
			msg.obj = obj;
			if (handler != null)
				handler.sendMessage(msg);

			Logger.logDebug("");
			e.printStackTrace();
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 0;
			MessageEvent obj = new MessageEvent(MessageEvent.CODE_SEVERE,
					taskId, "", resultCode);
			msg.obj = obj;
			if (handler != null)
				handler.sendMessage(msg);
			e.printStackTrace();
		} catch (AssertionError e) {
			AppTaskManager.setDownloaded(context, taskId, false);
			Message msg = new Message();
			msg.what = 0;
			MessageEvent obj = new MessageEvent(MessageEvent.CODE_SEVERE,
					taskId, "下载失败,请重试", resultCode);
			msg.obj = obj;
			if (handler != null)
				handler.sendMessage(msg);

			e.printStackTrace();
		} finally {
			// The streams are closed in order: the buffered wrapper, its underlying stream, then
			// the file. One IOException in the middle skips the closes after it.
			try {
				if (bis != null) {
					bis.close();
				}
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			Logger.logDebug("");
		}
	}

	public static String getInstallFinishState(Context context, int taskId) {
		// Delegates to AppTaskManager.getInstallData for this task id.
		return AppTaskManager.getInstallData(context, taskId);

	}

	/**
	 * 签到是否完成
	 * 
	 * @param context
	 * @param packageName
	 * @return 是否完成
	 */
	public static boolean getSignFinishState(Context context, String packageName) {
		// Delegates to AppTaskManager.isSignDataFinished, keyed by package name, not by task id.
		return AppTaskManager.isSignDataFinished(context, packageName);
	}
}
