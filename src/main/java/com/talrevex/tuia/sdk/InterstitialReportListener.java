/*
 * Receives the results of interstitial event reports; both callbacks are empty, so report success
 * and failure are ignored.
 */
package com.talrevex.tuia.sdk;

class InterstitialReportListener implements AdRequestCallback {

    final InterstitialAd interstitialAd;

    InterstitialReportListener(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override public void onLoaded() {
    }

    @Override public void onFailed(String msg) {
    }
}
