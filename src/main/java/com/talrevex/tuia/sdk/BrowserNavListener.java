/*
 * Forward button handler: it goes forward in the layout's history only when it can, otherwise the
 * click has no effect.
 */
package com.talrevex.tuia.sdk;

import android.view.View;

class BrowserNavListener implements View.OnClickListener {
    final BrowserLayout layout;

    BrowserNavListener(BrowserLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {

        if (layout.canGoForward()) {
            layout.goForward();
        }

    }
}
