/*
 * Click handler for the skip button: calls the listener's onCloseClick if a listener is set, then
 * leaves for the target activity through jumpToTarget.
 */
package com.talrevex.tuia.sdk;

import android.view.View;

class SplashCloseListener implements View.OnClickListener {

    final SplashAdView splashAdView;

    SplashCloseListener(SplashAdView splashAdView) {
        this.splashAdView = splashAdView;
    }

    @Override public void onClick(View v) {
        if (splashAdView.adListener != null) {
            splashAdView.adListener.onCloseClick();
        }
        splashAdView.jumpToTarget();
    }
}
