/*
 * Stand-in for the Tencent X5 web view's download listener (com.tencent.smtt, a renderer that can't be had here):
 * the stand-in WebView hands Android's download callbacks on to it.
 */
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
