/*
 * Gathers what an ActivityRequest needs from an Android Context: device, location and network
 * helpers, package name, the TUIA_APPKEY manifest value, version name, a fixed API version and a
 * creation timestamp. setAdslotId must be called before build, since it is the only place adslotId
 * and requestId are set; without it both stay null and are dropped from the URL.
 */
package com.talrevex.tuia.sdk.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talrevex.tuia.sdk.util.AdUtils;
import com.talrevex.tuia.sdk.util.DeviceInfo;
import com.talrevex.tuia.sdk.util.LocationInfo;
import com.talrevex.tuia.sdk.util.AdNetworkInfo;

public final class ActivityRequestBuilder {
	String requestId;
	String adslotId;
	String timestamp;
	String apiVersion;
	String appPackage;
	String appVersion;
	String appKey;
	DeviceInfo deviceInfo;
	LocationInfo locationInfo;
	AdNetworkInfo networkInfo;

	public ActivityRequestBuilder setAdslotId(int i){
		adslotId = String.valueOf(i);
		// Concatenates appKey, slot id, current millis and AdUtils.uniqueSuffix(); for key "k" and
		// slot 7 it starts "k7". A null appKey contributes the text "null".
		requestId = appKey + adslotId + System.currentTimeMillis() + AdUtils.uniqueSuffix();
		return this;
	}

	public ActivityRequestBuilder(Context context){
		this.deviceInfo = new DeviceInfo(context);
		locationInfo = new LocationInfo(context);
		this.networkInfo = new AdNetworkInfo(context);
		appPackage = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo ai = pm.getApplicationInfo(appPackage,
					PackageManager.GET_META_DATA);
			// appKey stays null when the app has no meta-data.
			appKey = ai.metaData != null ? ai.metaData.getString("TUIA_APPKEY") : null;
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			this.appVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If either package lookup fails, appKey and appVersion may stay null and the build
			// continues.
			e.printStackTrace();
		}
		apiVersion = "1.0.0";
		// Fixed at construction, so several builds from one builder share the same time.
		timestamp = String.valueOf(System.currentTimeMillis());
	}

	public ActivityRequest build(){
		return new ActivityRequest(this);
	}
}
