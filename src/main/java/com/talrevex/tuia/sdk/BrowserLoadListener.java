/*
 * Reloads layout.url, which BrowserWebViewClient sets to the last finished page.
 */
package com.talrevex.tuia.sdk;

import android.view.View;

class BrowserLoadListener implements View.OnClickListener {

    final BrowserLayout layout;

    BrowserLoadListener(BrowserLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.loadUrl(layout.url);
    }

}
