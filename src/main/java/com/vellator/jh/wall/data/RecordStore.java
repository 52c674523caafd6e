/*
 * Keeps one JSON record per ad/package pair under a single cache key. start parses the stored
 * string, save replaces one record and rewrites the whole string, and getRecordsByStatus scans
 * every record for a status. All methods are synchronized, and the other two load lazily if start
 * was never called.
 */
package com.vellator.jh.wall.data;

import com.vellator.jh.wall.model.AdRecord;
import com.vellator.jh.wall.model.WallSettings;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 任务点击/完成记录：每个应用（包名+广告id）一条，保存在WallCache里
 */
public class RecordStore {
	private static final String KEY = "wall_records";
	private final WallCache cache;
	private JSONObject records;

	RecordStore(WallCache cache) {
		this.cache = cache;
	}

	/** 读入保存的记录 */
	public synchronized void start() {
		try {
			// An empty stored value (nothing saved yet) becomes "{}"; a corrupt value falls to the
			// catch and starts over empty, so the next save overwrites the old records.
			records = new JSONObject(cache.getString(KEY).length() == 0 ? "{}" : cache.getString(KEY));
		} catch (Exception e) {
			records = new JSONObject();
		}
	}

	/**
	 * 保存一条记录：nickname为广告id，avatarUrl为包名，totalPoints为状态，balance为渠道
	 */
	public synchronized void save(WallSettings settings) {
		if (records == null) {
			start();
		}
		try {
			JSONObject record = new JSONObject();
			record.put("appId", settings.getNickname());
			record.put("packageName", settings.getAvatarUrl());
			record.put("status", settings.getTotalPoints());
			record.put("rank", settings.getBalance());
			record.put("time", System.currentTimeMillis());
			// The key is the package name followed by the ad id, so saving the same pair again
			// overwrites its record and time instead of adding one.
			records.put(settings.getAvatarUrl() + settings.getNickname(), record);
			cache.putString(KEY, records.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 某状态的记录，键为包名+广告id
	 */
	public synchronized Map<String, AdRecord> getRecordsByStatus(int status) {
		if (records == null) {
			start();
		}
		Map<String, AdRecord> result = new HashMap<String, AdRecord>();
		Iterator<String> keys = records.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			JSONObject record = records.optJSONObject(key);
			// Records lacking a status read as 0, so they match a query for status 0.
			if (record != null && record.optInt("status") == status) {
				AdRecord ad = new AdRecord();
				ad.setAppId(record.optString("appId"));
				ad.setPackageName(record.optString("packageName"));
				ad.setStatus(status);
				ad.setSortOrder(record.optInt("rank"));
				ad.setTimestamp(record.optLong("time"));
				result.put(key, ad);
			}
		}
		return result;
	}
}
