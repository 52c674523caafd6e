/*
 * Handles a close click: it calls the adListener's onCloseClick if a listener is set, then hides
 * the banner.
 */
package com.talrevex.tuia.sdk;

import android.view.View;

class BannerCloseListener implements View.OnClickListener {

    final BannerAdView view;

    BannerCloseListener(BannerAdView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {

        if (view.adListener != null) {
            view.adListener.onCloseClick();
        }
        view.setVisibility(View.GONE);
    }

}
