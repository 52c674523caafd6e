/*
 * Loads a self-rendered ad whose raw data goes to the app, which draws the ad and then calls
 * adExposed and adClicked. loadAd builds the request config once per instance, checks the slot and
 * app key, and starts one AdLoader whose listener fills adResponse and trackId. The exposure and
 * click methods each report at most once, and only after a response and a tracking id exist.
 * destroy cancels the loader and the reporter and drops the config and the response.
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

public class NonStandardAd {

    private Context context;
    NsAdListener adListener;

    private ActivityRequest adConfig;
    private AdLoader adLoader;
    private AdRequester reportTracker;

    AdResponse adResponse;
    String trackId;

    /**
     * These guards keep each event to one report per instance; destroy does not reset them.
     */
    private boolean clicked = false;
    private boolean exposed = false;

    public NonStandardAd(Context context) {
        this.context = context;
    }

    public void destroy() {
        if (adLoader != null) {
            adLoader.cancel();
            adLoader = null;
        }

        if (reportTracker != null) {
            reportTracker.cancel();
            reportTracker = null;
        }

        adConfig = null;
        adResponse = null;
    }

    public void setAdListener(NsAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(int adslotId) {
        if (adConfig == null) {
            ActivityRequestBuilder builder = new ActivityRequestBuilder(context);
            adConfig = builder.setAdslotId(adslotId).build();
        }

        if (TextUtils.isEmpty(adConfig.getAdslotId()) || TextUtils.isEmpty(adConfig.getAppKey())) {
            throw new IllegalStateException("app_key or adslot_id not set");
        }

        // A loader that is already present means a load has started, so later calls neither reload
        // nor restart it; after destroy the loader is null and a new load starts.
        if (adLoader == null) {
            adLoader = new AdLoader(new AdResponseReader(),
                    new NonStandardAdListener(this),
                    context);
            adLoader.load(adConfig);
        }
    }

    public void adExposed() {
        if (adResponse != null && !TextUtils.isEmpty(trackId) && !exposed) {
            // 0 = exposure
            reportEvent(0);
            exposed = true;
        }
    }

    public void adClicked() {
        if (adResponse != null && !TextUtils.isEmpty(trackId) && !clicked) {
            // 1 = click
            reportEvent(1);
            clicked = true;
        }
    }

    /**
     * The event type is 0 for exposure and 1 for click.
     */
    private void reportEvent(int eventType) {
        AdReport report = new RequestBuilder(context)
                .setAdslotId(String.valueOf(eventType))
                .setApiVersion(adResponse.getAdslot_id())
                .setAppPackage(adResponse.getActivity_id())
                .setAppVersion(trackId)
                .build();

        if (reportTracker == null) {
            reportTracker = new AdRequester(new AdResponseReader(),
                    new NonStandardReportListener(this));
        }
        reportTracker.requestAd(report);
    }
}
