/*
 * Collects slot, versions, package, the TUIA_APPKEY manifest value, device and network helpers and
 * a device token from a Context, then passes itself to AdReport through build. Unlike
 * ActivityRequestBuilder, adslotId, apiVersion, appVersion and appPackage are set only by the
 * chained setters, so they stay null unless a caller sets them before build. appKey, timestamp,
 * deviceToken and the info objects come from the constructor.
 */
package com.talrevex.tuia.sdk.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.zenbedex.android.shell.talrevex.FMAgent;

import com.talrevex.tuia.sdk.util.DeviceInfo;
import com.talrevex.tuia.sdk.util.AdNetworkInfo;

public final class RequestBuilder {
	String adslotId;
	String timestamp;
	String apiVersion;
	String appPackage;
	String appVersion;
	String appKey;
	DeviceInfo deviceInfo;
	AdNetworkInfo networkInfo;
	String deviceToken;

	public RequestBuilder setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
		return this;
	}

	public RequestBuilder setAdslotId(String adslotId) {
		this.adslotId = adslotId;
		return this;
	}

	public RequestBuilder setAppVersion(String appVersion) {
		this.appVersion = appVersion;
		return this;
	}

	public RequestBuilder setAppPackage(String appPackage) {
		this.appPackage = appPackage;
		return this;
	}

	public RequestBuilder(Context context) {
		this.deviceInfo = new DeviceInfo(context);
		this.networkInfo = new AdNetworkInfo(context);
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// If the manifest has no meta-data block, metaData is null and appKey stays unset.
			if (ai.metaData != null) {
				appKey = ai.metaData.getString("TUIA_APPKEY");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Fixed here, so every AdReport built from this builder shares the same timestamp.
		timestamp = String.valueOf(System.currentTimeMillis());
		// Fetched once per builder from FMAgent.onEvent with this context.
		deviceToken = FMAgent.onEvent(context);
	}

	public AdReport build(){
		return new AdReport(this);
	}
}
