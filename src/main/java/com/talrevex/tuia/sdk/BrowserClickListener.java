/*
 * Back button handler: it steps back in the layout's history when it can, otherwise it passes the
 * click to backClickListener and does nothing if that is null.
 */
package com.talrevex.tuia.sdk;

import android.view.View;

class BrowserClickListener implements View.OnClickListener {

    final BrowserLayout layout;

    BrowserClickListener(BrowserLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {

        if (layout.canGoBack()) {
            layout.goBack();
        } else {
            if (layout.backClickListener != null) {
                layout.backClickListener.onClick(v);
            }
        }

    }

}
