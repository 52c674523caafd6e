/*
 * Process singleton bound to the application context. It owns the preference cache, the record
 * store built on that cache and a toast helper, and it holds the channel parameters in memory
 * only.
 */
package com.vellator.jh.wall.data;

import android.content.Context;

import com.lb.lbsdkwall.util.UIHelper;
import com.vellator.jh.wall.model.AdChannel;

/**
 * 聚合墙的进程单例：配置值、当前渠道参数、本地存储、任务记录和提示框
 */
public class WallApp {
	private static WallApp instance;

	private final Context context;
	private final WallCache cache;
	private final RecordStore recordStore;
	private AdChannel devApp;
	/** 提示框，样式跟随积分墙的设置 */
	public final UIHelper toast;

	private WallApp(Context context) {
		this.context = context;
		cache = new WallCache(context);
		recordStore = new RecordStore(cache);
		toast = new UIHelper(context);
	}

	/** 每个应用（Application）一个 */
	public static synchronized WallApp getInstance(Context context) {
		// A context with a different application context replaces the instance and drops the
		// in-memory devApp; passing an activity is fine, because only its application context is
		// kept.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new WallApp(context.getApplicationContext());
		}
		return instance;
	}

	public String getValue(String key) {
		return cache.getString(key);
	}

	public void setValue(String key, String value) {
		cache.putString(key, value);
	}

	/** 服务器下发的渠道参数 */
	public AdChannel getDevApp() {
		return devApp;
	}

	public void setDevApp(AdChannel devApp) {
		this.devApp = devApp;
	}

	public WallCache getCache() {
		return cache;
	}

	public RecordStore getRecordStore() {
		return recordStore;
	}
}
