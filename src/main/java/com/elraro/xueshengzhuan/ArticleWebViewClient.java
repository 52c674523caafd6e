/*
 * Keeps every URL inside the same web view and drives the loading UI. The page stays hidden behind
 * a progress bar from page start to page finish. When the launching intent sets isShowButton, a
 * ShowButtonDelayTask is posted one second after finishing.
 */
package com.elraro.xueshengzhuan;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class ArticleWebViewClient extends WebViewClient {
    final ActXHJ activity;

    ArticleWebViewClient(ActXHJ activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets this web view load the URL itself rather than passing it to another
        // app.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.webView2.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
        if (activity.intent.getBooleanExtra("isShowButton", false)) {
            // The 1000 ms delay is counted on the activity's handler, and the task runs on that
            // handler's thread.
            activity.user.handler.postDelayed(new ShowButtonDelayTask(this), 1000);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
        activity.webView2.setVisibility(View.INVISIBLE);
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
