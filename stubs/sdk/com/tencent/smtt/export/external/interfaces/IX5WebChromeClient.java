/*
 * Stand-in for the Tencent X5 web view's chrome-client interface (com.tencent.smtt, a renderer that can't be had
 * here): only the custom-view callback the app uses, handed on to Android's WebChromeClient.CustomViewCallback.
 */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
