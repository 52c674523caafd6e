/*
 * Chrome-level callbacks for ActXHJ's X5 web view. JS dialogs and page titles go to the default
 * handling, with debug logging. The older openFileChooser path stores the page's upload callback
 * on the activity and opens a system content chooser. onHideCustomView notifies and clears the
 * stored callback, then puts originalView back in place of customView inside the same parent.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.elraro.xueshengzhuan.util.AppUtils;

class ArticleWebChromeClient extends WebChromeClient {
    /**
     * View that onHideCustomView puts back into the parent when customView is removed.
     */
    View originalView;
    IX5WebChromeClient.CustomViewCallback customViewCallback;
    View customView;
    final ActXHJ activity;

    ArticleWebChromeClient(ActXHJ activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        return super.onJsConfirm(webView, url, message, result);
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // Custom views are ignored
    }

    @Override
    public void onHideCustomView() {
        // Clearing the callback after notifying it means a repeated hide call does not notify it a
        // second time.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }

        if (customView != null) {
            // The current parent of customView is used as the container, so originalView takes its
            // place there; customView must be attached for this cast and removal to work.
            ViewGroup customVideoView = (ViewGroup) customView.getParent();
            customVideoView.removeView(customView);
            customVideoView.addView(originalView);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        AppUtils.logDebug("onShowFileChooser");
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // The callback is kept on the activity rather than here; a later call replaces any earlier
        // one.
        activity.filePathCallback = uploadFile;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type is accepted, and CATEGORY_OPENABLE limits the choices to content that can
        // be opened as a stream.
        i.setType("*/*");
        // The result comes back to the activity under request code 10.
        activity.startActivityForResult(Intent.createChooser(i, "test"),
                10);
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        AppUtils.logDebug("setX5webview = " + null);
        // Falls back to the default alert handling with fixed arguments
        return super.onJsAlert(null, "www.baidu.com", "aa", result);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        AppUtils.logDebug("webpage title is " + title);
    }
}
