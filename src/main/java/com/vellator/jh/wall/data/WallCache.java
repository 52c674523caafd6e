/*
 * String, long and boolean access to one private preferences file; missing keys read as "", 0 or
 * false.
 */
package com.vellator.jh.wall.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聚合墙的键值存储
 */
public class WallCache {
	private final SharedPreferences prefs;

	WallCache(Context context) {
		prefs = context.getSharedPreferences("jhwall", Context.MODE_PRIVATE);
	}

	/** 没有时返回空字符串 */
	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public void putString(String key, String value) {
		// commit writes synchronously and blocks the calling thread until the file is saved, so
		// each put is on disk when it returns.
		prefs.edit().putString(key, value).commit();
	}

	public long getLong(String key) {
		return prefs.getLong(key, 0);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public void remove(String key) {
		prefs.edit().remove(key).commit();
	}
}
