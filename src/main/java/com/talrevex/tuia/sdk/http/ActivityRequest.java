/*
 * Copies app, ad-slot, location, network and device values from an ActivityRequestBuilder into
 * string fields, then turns them into a GET URL when buildUrl is called. appendParams reads the
 * runtime class's own declared fields by reflection. It adds each non-null, non-empty value as a
 * query parameter named after its field, and collects the same pairs in a TreeMap. signParams
 * joins those values in key order and hashes them with AdUtils.hash. The hash is stored in token
 * and appended as the last parameter, so renaming or adding a field changes both the query and the
 * signature.
 */
package com.talrevex.tuia.sdk.http;

import android.net.Uri;
import android.text.TextUtils;

import com.talrevex.tuia.sdk.util.AdUtils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

public class ActivityRequest extends ApiRequest {

	/**
	 * Static and skipped by name in appendParams, so it never reaches the query; the api_version
	 * parameter takes its value from the builder instead.
	 */
	private static final String API_VERSION = "1.0.0";
	private String adserverURL = "https://engine.tuia.cn/api/v1/activity/get";
	/**
	 * Holds the signature from the most recent buildUrl call; excluded from the signed fields by
	 * name and appended separately as the final query parameter.
	 */
	private String token;
	// PARAMS

	private String request_id;          // 这次请求的id
	/**
	 * Like request_id above, every field from here down is sent under its exact Java name, so
	 * renaming one (celluar_id included) changes the wire parameter and the signature.
	 */
	private String api_version;         // api版本
	private String app_key;             // 申请的app_key
	private String app_version;         // app的版本
	private String app_package;         // app的包名
	private String adslot_id;           // 广告位id
	/**
	 * Filled from the builder's timestamp, which is System.currentTimeMillis in milliseconds at
	 * builder construction, not the location time stored in the timestamp field below.
	 */
	private String time;                // 请求Unix time stamp
	private String coordinate_type;     // 经纬度坐标系
	private String longitude;           // 经度
	private String latitude;            // 纬度
	private String timestamp;           // 纬度信息时间戳
	private String ipv4;                    // 设备outer ip(ipv4)
	private String connection_type;     // 网络连接类型
	private String operator_type;       // 运营商类型
	private String celluar_id;          // 基站id
	private String ap_mac;
	private String rssi;                // 信号强度
	private String ap_name;             // SSID
	private String wifi_type;           // 编码类型
	private String hotspot_type;        // 热点类型
	private String device_type;         // 设备类型
	private String os_type;             // 系统类型
	private String os_version;         // 系统版本
	private String vendor;              // 厂商
	private String model;              // 型号
	private String screen_size;        // 设备屏幕分辨率
	private String device_id;          // 设备id

	/**
	 * Reads every value once at construction, so later changes to the builder do not reach this
	 * request; the builder's constructor guarantees locationInfo, networkInfo and deviceInfo are
	 * non-null.
	 */
	ActivityRequest(ActivityRequestBuilder builder) {
		// build param list by builder
		this.request_id = builder.requestId;
		this.api_version = builder.apiVersion;
		this.app_key = builder.appKey;
		this.app_version = builder.appVersion;
		this.app_package = builder.appPackage;
		this.adslot_id = builder.adslotId;
		this.time = builder.timestamp;
		this.coordinate_type = builder.locationInfo.getCoordinateType();
		this.longitude = builder.locationInfo.getLongitude();
		this.latitude = builder.locationInfo.getLatitude();
		this.timestamp = builder.locationInfo.getTimestamp();
		this.ipv4 = builder.networkInfo.getIpv4();
		this.connection_type = builder.networkInfo.getConnectionType();
		this.operator_type = builder.networkInfo.getOperatorType();
		this.celluar_id = builder.networkInfo.getCellularId();
		this.ap_mac = builder.networkInfo.getApMac();
		this.rssi = builder.networkInfo.getRssi();
		this.ap_name = builder.networkInfo.getApName();
		this.wifi_type = builder.networkInfo.getWifiType();
		this.hotspot_type = builder.networkInfo.getHotspotType();
		this.device_type = builder.deviceInfo.getDeviceType();
		this.os_type = builder.deviceInfo.getOsType();
		this.os_version = builder.deviceInfo.getOsVersion();
		this.vendor = builder.deviceInfo.getVendor();
		this.model = builder.deviceInfo.getModel();
		this.screen_size = builder.deviceInfo.getScreenSize();
		this.device_id = builder.deviceInfo.getDeviceId();
	}

	public String getAppKey() {
		return app_key;
	}

	public String getAdslotId() {
		return adslot_id;
	}

	@Override
	public String buildUrl() {
		// Each call re-reads the fields and recomputes token; query order follows the order
		// reflection returns the fields, while the signature uses alphabetical key order.
		Uri.Builder builder = Uri.parse(adserverURL).buildUpon();
		appendParams(builder);
		return builder.build().toString();
	}

	/**
	 * Only values are joined, with no keys and no separator, ordered by key name; for example
	 * {b=2, a=1} becomes "12" before hashing.
	 */
	static public String signParams(Map<String, String> params) {
		Map<String, String> sortedParams = new TreeMap<String, String>(params);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> param : sortedParams.entrySet()) {
			sb.append(param.getValue());
		}

		String joinedValue = sb.toString();

		return AdUtils.hash(joinedValue);
	}

	private void appendParams(Uri.Builder builder) {
		Map<String, String> sortedParams = new TreeMap<>();
		Class clazz = this.getClass();
		Field[] field = clazz.getDeclaredFields();
		for (int j = 0, len = field.length; j < len; j++) {
			// 获取属性的名字
			String name = field[j].getName();
			// Fields that are not request parameters are skipped by name so they stay out of both
			// the URL and the signature.
			if (name.equals("adserverURL")
					|| name.equals("API_VERSION")
					|| name.equals("token")) continue;
			try {
				boolean accessable = field[j].isAccessible();
				// Needed because every parameter field is private.
				field[j].setAccessible(true);
				// 获取属性
				Object value = field[j].get(this);
				// Null fields, such as an app_key missing from the manifest, are left out entirely
				// and do not affect the signature.
				if (value == null) continue;
				String valueString = value.toString();

				if (!TextUtils.isEmpty(valueString)) {
					builder.appendQueryParameter(name, valueString);
					sortedParams.put(name, valueString);
				}
				field[j].setAccessible(accessable);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		// The token is computed from exactly the pairs appended above, so URL and signature stay
		// consistent.
		token = signParams(sortedParams);
		builder.appendQueryParameter("token", token);
	}
}
