/*
 * Callbacks an ad view makes to the app as its ad shows, fails to arrive, fails to load its image
 * or is closed.
 */
package com.talrevex.tuia.sdk;

/**
 * Listener of the ad views (banner, app wall, interstitial, native).
 */
public interface AdListener {

    /** The ad is showing. */
    void onReceiveAd();

    /** No ad came back for the request. */
    void onFailedToReceiveAd();

    /** The ad came back but its image could not be loaded. */
    void onLoadFailed();

    void onCloseClick();
}
