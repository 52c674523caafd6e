/*
 * Wraps the parsed JSON and reads each field on demand with opt getters, so a missing key gives
 * "", false or 0 instead of throwing.
 */
package com.talrevex.tuia.sdk.http;

import org.json.JSONObject;

/**
 * The ad server's answer: one flat JSON object holding the error code, the message and the ad.
 */
public class AdResponse extends AdCallback {

    private final JSONObject json;

    public AdResponse(String rawData, JSONObject json) {
        super(rawData);
        this.json = json;
        // A missing error_code becomes -1, so an answer without it never counts as success.
        setError_code(json.optInt("error_code", -1));
        setMessage(json.optString("message"));
    }

    public String getImg_url() {
        // A missing key yields an empty string, not null, so callers should test for emptiness.
        return json.optString("img_url");
    }

    public boolean isAd_close_visible() {
        return json.optBoolean("ad_close_visible");
    }

    public boolean isAd_icon_visible() {
        return json.optBoolean("ad_icon_visible");
    }

    public String getAdslot_id() {
        return json.optString("adslot_id");
    }

    public String getActivity_id() {
        return json.optString("activity_id");
    }

    public String getClick_url() {
        return json.optString("click_url");
    }

    public String getAd_content() {
        return json.optString("ad_content");
    }

    /** Seconds the ad may be served again from the cache; 0 for none. */
    public long getExpire() {
        return json.optLong("expire");
    }

    public String getRawData() {
        return rawData;
    }
}
