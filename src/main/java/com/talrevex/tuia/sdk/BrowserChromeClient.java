/*
 * Mirrors WebView load progress in the layout's progress bar.
 */
package com.talrevex.tuia.sdk;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {

    final BrowserLayout layout;

    BrowserChromeClient(BrowserLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // At 100 the bar is hidden; any other value, such as 40, shows the bar and sets its
        // progress to 40.
        if (newProgress == 100) {
            layout.progressBar.setVisibility(View.GONE);
        } else {
            layout.progressBar.setVisibility(View.VISIBLE);
            layout.progressBar.setProgress(newProgress);
        }
    }
}
