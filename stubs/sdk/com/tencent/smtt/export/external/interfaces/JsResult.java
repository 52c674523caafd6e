/*
 * Stand-in for the Tencent X5 web view's JS dialog result (com.tencent.smtt, a renderer that can't be had here):
 * the answer to an alert/confirm, handed on to Android's own android.webkit.JsResult by the stand-in WebView.
 */
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}
