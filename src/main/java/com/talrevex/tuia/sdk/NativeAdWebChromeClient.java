/*
 * Web chrome client for the native ad's web view. It confirms every JavaScript alert at once and
 * returns true, so no alert dialog appears. Console messages return false, leaving them to the
 * default handling.
 */
package com.talrevex.tuia.sdk;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NativeAdWebChromeClient extends WebChromeClient {

    final NativeAdView nativeAdView;

    NativeAdWebChromeClient(NativeAdView nativeAdView) {
        super();
        this.nativeAdView = nativeAdView;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        result.confirm();
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }
}
