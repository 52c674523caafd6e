/*
 * Success delivers the raw JSON string for the app to render; failure carries no detail.
 */
package com.talrevex.tuia.sdk;

/**
 * Listener of a self-rendered ad (NonStandardAd): gets the ad's raw JSON to render itself.
 */
public interface NsAdListener {

    void onReceiveAd(String rawData);

    void onFailedToReceiveAd();
}
