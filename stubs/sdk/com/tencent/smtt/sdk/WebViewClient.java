/*
 * Stand-in for the Tencent X5 web view's client (com.tencent.smtt, a renderer that can't be had here): the stand-in
 * WebView calls these from Android's own WebViewClient callbacks; the defaults do what Android's do.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
