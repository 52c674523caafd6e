/*
 * Receives the results of native ad event reports; both callbacks are empty, so outcomes are
 * ignored.
 */
package com.talrevex.tuia.sdk;

class NativeReportListener implements AdRequestCallback {
    
    final NativeAdView nativeAdView;

    NativeReportListener(NativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    @Override public void onLoaded() {
    }

    @Override public void onFailed(String msg) {
    }
}
