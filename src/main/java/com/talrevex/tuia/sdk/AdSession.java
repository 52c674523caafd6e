/*
 * Holds one ad view's request, loader and report sender for the life of the session. The request
 * and loader are made on the first load call and kept until destroy, so later load calls with
 * another slot or listener load nothing new. Every report goes through one AdRequester, made on
 * the first report. destroy cancels both and drops the request, so the next load starts afresh.
 */
package com.talrevex.tuia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.talrevex.tuia.sdk.http.ActivityRequest;
import com.talrevex.tuia.sdk.http.ActivityRequestBuilder;
import com.talrevex.tuia.sdk.http.AdReport;
import com.talrevex.tuia.sdk.http.AdResponse;
import com.talrevex.tuia.sdk.http.AdResponseReader;
import com.talrevex.tuia.sdk.http.RequestBuilder;

/**
 * The request, loader and report sender of one ad view (banner, app wall, interstitial, native): it loads
 * the ad of a slot once and reports the ad's events, as NonStandardAd does for itself.
 */
class AdSession {

    private final Context appContext;
    private ActivityRequest adConfig;
    private AdLoader adLoader;
    private AdRequester reportTracker;

    AdSession(Context context) {
        appContext = context.getApplicationContext();
    }

    void load(int adslotId, AdLoadListener listener) {
        if (adConfig == null) {
            // The slot id is used only when the request is first built.
            adConfig = new ActivityRequestBuilder(appContext).setAdslotId(adslotId).build();
        }
        if (TextUtils.isEmpty(adConfig.getAdslotId()) || TextUtils.isEmpty(adConfig.getAppKey())) {
            // Checked on every call, so even a repeated load throws if the built request has no
            // slot id or app key.
            throw new IllegalStateException("app_key or adslot_id not set");
        }
        if (adLoader == null) {
            adLoader = new AdLoader(new AdResponseReader(), listener, appContext);
            adLoader.load(adConfig);
        }
    }

    /** Reports an event (0 exposure, 1 click) of the ad with its track id; one sender serves every report. */
    void report(AdResponse ad, String trackId, int eventType, AdRequestCallback callback) {
        // The builder fields carry other values than their names say: the event type in the slot
        // id, the ad's slot id in the API version, the activity id in the app package, and the
        // track id in the app version.
        AdReport report = new RequestBuilder(appContext)
                .setAdslotId(String.valueOf(eventType)).setApiVersion(ad.getAdslot_id())
                .setAppPackage(ad.getActivity_id()).setAppVersion(trackId)
                .build();
        if (reportTracker == null) {
            // The callback of the first report is kept, and later callbacks passed in are not
            // used.
            reportTracker = new AdRequester(new AdResponseReader(), callback);
        }
        reportTracker.requestAd(report);
    }

    void destroy() {
        if (adLoader != null) {
            adLoader.cancel();
            adLoader = null;
        }
        if (reportTracker != null) {
            reportTracker.cancel();
            reportTracker = null;
        }
        adConfig = null;
    }
}
