/*
 * Stand-in for the Tencent X5 web view's value callback (com.tencent.smtt, a renderer that can't be had here):
 * the same contract as android.webkit.ValueCallback, which it extends so the stand-in WebView can hand it on.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
    @Override
    void onReceiveValue(T value);
}
