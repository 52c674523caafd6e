/*
 * Receives the results of the self-rendered ad's event reports; both callbacks are empty, so
 * outcomes are ignored.
 */
package com.talrevex.tuia.sdk;

class NonStandardReportListener implements AdRequestCallback {
    
    final NonStandardAd nonStandardAd;

    NonStandardReportListener(NonStandardAd nonStandardAd) {
        this.nonStandardAd = nonStandardAd;
    }

    @Override public void onLoaded() {
    }

    @Override public void onFailed(String msg) {
    }
}
