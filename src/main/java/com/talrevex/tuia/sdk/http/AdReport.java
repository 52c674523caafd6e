/*
 * Builds the GET URL of one report. The constructor copies builder, device and network values into
 * a sorted map, and buildUrl turns the non-empty ones into query parameters and appends a token
 * signed over exactly those.
 */
package com.talrevex.tuia.sdk.http;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * An exposure or click report. The builder's fields carry other values than their names say:
 * adslotId is the event type, apiVersion the slot id, appPackage the activity id and appVersion
 * the track id (see NonStandardAd.reportEvent).
 */
public class AdReport extends ApiRequest {

    private static final String REPORT_URL = "https://engine.tuia.cn/api/v1/activity/report";
    /**
     * A TreeMap keeps keys in alphabetical order, so the query string and the signed map come out
     * in the same stable order.
     */
    private final Map<String, String> params = new TreeMap<>();

    AdReport(RequestBuilder builder) {
        params.put("type", builder.adslotId);
        params.put("adslot_id", builder.apiVersion);
        params.put("activity_id", builder.appPackage);
        params.put("track_id", builder.appVersion);
        params.put("app_key", builder.appKey);
        params.put("time", builder.timestamp);
        params.put("device_token", builder.deviceToken);
        params.put("device_type", builder.deviceInfo.getDeviceType());
        params.put("os_type", builder.deviceInfo.getOsType());
        params.put("os_version", builder.deviceInfo.getOsVersion());
        params.put("vendor", builder.deviceInfo.getVendor());
        params.put("model", builder.deviceInfo.getModel());
        params.put("screen_size", builder.deviceInfo.getScreenSize());
        params.put("device_id", builder.deviceInfo.getDeviceId());
        params.put("ipv4", builder.networkInfo.getIpv4());
        params.put("connection_type", builder.networkInfo.getConnectionType());
        params.put("operator_type", builder.networkInfo.getOperatorType());
    }

    /** Empty values are left out, and the token signs what is sent, as in ActivityRequest. */
    @Override
    public String buildUrl() {
        Uri.Builder builder = Uri.parse(REPORT_URL).buildUpon();
        Map<String, String> sent = new TreeMap<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null or empty values, such as a network field the app may not read, are skipped both
            // in the URL and in the signed map, so the two always match.
            if (!TextUtils.isEmpty(param.getValue())) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
                sent.put(param.getKey(), param.getValue());
            }
        }
        // The token is appended after the loop and is not itself part of the map it signs.
        builder.appendQueryParameter("token", ActivityRequest.signParams(sent));
        return builder.build().toString();
    }
}
