/*
 * Handles the article page's back button. It sets the activity result from the shareArticle flag
 * for shareIndex, then either steps back in webView2's history or finishes the activity.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class ArticleBackClickListener implements View.OnClickListener {
    final ActXHJ activity;

    ArticleBackClickListener(ActXHJ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If this article was not shared, result code 0 is returned whatever was set before.
        if (!activity.user.appContext.getBoolean("shareArticle" + activity.shareIndex, false)) {
            activity.resultCode = 0;
        }
        // The result is set on every press, even one that only goes back in history, so it is in
        // place whenever the activity finishes.
        activity.setResult(activity.resultCode);
        // Back first navigates web history and finishes the activity only when there is nothing to
        // go back to.
        if (!activity.webView2.canGoBack()) {
            activity.finish();
        } else {
            // webView holds the page's title (the "title" extra).
            if (!activity.webView.equals("用户反馈")) {
                // On the "用户反馈" page back always finishes, even when there is history.
                activity.webView2.goBack();
            } else {
                activity.finish();
            }
        }
    }
}
