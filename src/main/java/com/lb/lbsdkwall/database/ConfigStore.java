/*
 * Keeps one store per application that joins a shared database helper, table DAOs created on first
 * use, the "lbwall" SharedPreferences file and device-information lookups. getInstance builds a
 * new store whenever it is given a context from a different application context, and each DAO
 * receives the store that created it. Database access is paired: every successful openWritable or
 * openReadable is later matched by one closeResources call with the returned database. A string
 * value may carry an expiry time in milliseconds under a companion key, and getString returns ""
 * for such a value once that time has passed, without deleting it.
 */
package com.lb.lbsdkwall.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lb.lbsdkwall.dao.AdTaskDao;
import com.lb.lbsdkwall.dao.DevAppDao;
import com.lb.lbsdkwall.dao.TaskAppDao;

import java.util.UUID;

/**
 * SDK的存储：数据库（lbwall.db，经DatabaseHelper共享打开）、各表的DAO、带有效期的键值对，以及设备信息
 */
public class ConfigStore {
	/**
	 * The single store; it is replaced as a whole rather than changed when the application context
	 * differs.
	 */
	private static ConfigStore instance;

	private final Context context;
	private final DatabaseHelper helper;
	private final SharedPreferences prefs;
	private DevAppDao devDao;
	private TaskAppDao taskDao;
	private AdTaskDao signDao;

	private ConfigStore(Context context) {
		// Only the application context is kept, so the static instance never holds on to an
		// Activity.
		this.context = context.getApplicationContext();
		// The helper is initialised with the application context before it is fetched.
		DatabaseHelper.init(this.context);
		this.helper = DatabaseHelper.getInstance(this.context);
		this.prefs = this.context.getSharedPreferences("lbwall", Context.MODE_PRIVATE);
	}

	/** 每个应用（Application）一个 */
	public static synchronized ConfigStore getInstance(Context context) {
		// Compares by identity, so a new store is built on first use and whenever the caller's
		// application context is a different object.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ConfigStore(context);
		}
		return instance;
	}

	/**
	 * Each successful open must later be released through closeResources with the returned
	 * database.
	 */
	public SQLiteDatabase openWritable() {
		return helper.openWritable();
	}

	public SQLiteDatabase openReadable() {
		return helper.openReadable();
	}

	/**
	 * 关闭游标并释放一次数据库打开（db为null表示没有打开成功）
	 */
	public void closeResources(SQLiteDatabase db, Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
		// Only a non-null db releases an open, so a failed open is never released twice.
		if (db != null) {
			helper.closeDatabase();
		}
	}

	/** devApp表：开发者应用配置 */
	public synchronized DevAppDao getDevDao() {
		// Created once per store under the instance lock; the DAO gets this store for its database
		// access.
		if (devDao == null) {
			devDao = new DevAppDao(this);
		}
		return devDao;
	}

	/** adTaskApp2表：积分墙任务 */
	public synchronized TaskAppDao getTaskDao() {
		if (taskDao == null) {
			taskDao = new TaskAppDao(this);
		}
		return taskDao;
	}

	/** adTaskAppSign表：签到任务 */
	public synchronized AdTaskDao getSignDao() {
		if (signDao == null) {
			signDao = new AdTaskDao(this);
		}
		return signDao;
	}

	public void putString(String key, String value) {
		// The expiry key is removed in the same commit, so a plain put makes the key permanent
		// even if it held a timed value before.
		prefs.edit().putString(key, value).remove(expiryKey(key)).commit();
	}

	/**
	 * 保存只在lifetime秒内有效的值
	 */
	public void putString(String key, String value, int lifetime) {
		// lifetime is in seconds, and multiplying by 1000L keeps the sum in long; for example,
		// lifetime 3600 stores now + 3,600,000 ms.
		prefs.edit().putString(key, value)
				.putLong(expiryKey(key), System.currentTimeMillis() + lifetime * 1000L).commit();
	}

	/**
	 * 取值；没有或已过期时返回空字符串
	 */
	public String getString(String key) {
		// 0 means no expiry was stored; an expired value stays in the file until it is overwritten
		// or removed.
		long expiry = prefs.getLong(expiryKey(key), 0);
		if (expiry != 0 && expiry < System.currentTimeMillis()) {
			return "";
		}
		return prefs.getString(key, "");
	}

	public void remove(String key) {
		prefs.edit().remove(key).remove(expiryKey(key)).commit();
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public long getLong(String key) {
		return prefs.getLong(key, 0);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	private static String expiryKey(String key) {
		return key + "#expiry";
	}

	/**
	 * 设备标识（imei）；没有电话功能时用android_id，再没有则用一个保存下来的随机标识
	 */
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public String getPackageValue() {
		String id = null;
		try {
			// Any exception from the telephony call, for example a missing permission, is treated
			// as having no id, so the fallbacks run.
			id = telephony().getDeviceId();
		} catch (Exception e) {
			id = null;
		}
		if (id == null || id.length() == 0) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (id == null || id.length() == 0) {
			// The generated id is stored without expiry, so later calls return the same value
			// while the app's preferences exist.
			id = getString("lbwall_device_id");
			if (id.length() == 0) {
				// A random UUID without dashes gives 32 hex characters.
				id = UUID.randomUUID().toString().replace("-", "");
				putString("lbwall_device_id", id);
			}
		}
		return id;
	}

	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public String getImsi() {
		try {
			String imsi = telephony().getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressLint("HardwareIds")
	public String getAndroidId() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** 网络类型：wifi、mobile，没有网络时为空字符串 */
	public String getNetType() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		String type = info == null ? null : info.getTypeName();
		// getTypeName gives names such as "WIFI" or "MOBILE", which are returned in lower case.
		return type == null ? "" : type.toLowerCase();
	}

	/** 当前wifi的名称和BSSID */
	public String getWifi() {
		WifiInfo info = wifiInfo();
		// The quotes around the SSID are removed and the BSSID is appended after "_"; for example,
		// SSID "home" with BSSID b gives home_b.
		return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "") + "_" + info.getBSSID();
	}

	@SuppressLint("HardwareIds")
	public String getMacAddress() {
		WifiInfo info = wifiInfo();
		return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
	}

	public String getPhoneModel() {
		// A model saved through setPhoneModel takes precedence over Build.MODEL; an empty or unset
		// value falls back to Build.MODEL.
		String model = getString("lbwall_phone_model");
		return model.length() > 0 ? model : Build.MODEL;
	}

	public void setPhoneModel(String phoneModel) {
		putString("lbwall_phone_model", phoneModel);
	}

	public String getPhoneModelVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 屏幕分辨率，如 720x1280 */
	public String getResolution(Context context) {
		// Reads the metrics of the context passed in, not the stored application context.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public long getUserPoint() {
		// Stored without expiry; it reads 0 when it was never set.
		return getLong("lbwall_user_point");
	}

	public void setUserPoint(long point) {
		putLong("lbwall_user_point", point);
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private WifiInfo wifiInfo() {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wm == null ? null : wm.getConnectionInfo();
	}
}
