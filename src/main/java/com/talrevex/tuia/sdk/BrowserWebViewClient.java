/*
 * Records each finished page's URL in layout.url, so the reload and open-external handlers use the
 * page actually shown, even after redirects or link navigation.
 */
package com.talrevex.tuia.sdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient {

    final BrowserLayout layout;

    BrowserWebViewClient(BrowserLayout layout) {
        this.layout = layout;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        layout.url = url;
    }

}
