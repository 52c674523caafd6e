/*
 * Receives the results of splash event reports; both callbacks are empty, so outcomes are ignored.
 */
package com.talrevex.tuia.sdk;

class SplashReportListener implements AdRequestCallback {

    final SplashAdView splashAdView;

    SplashReportListener(SplashAdView splashAdView) {
        this.splashAdView = splashAdView;
    }

    @Override public void onLoaded() {
    }

    @Override public void onFailed(String msg) {
    }
}
