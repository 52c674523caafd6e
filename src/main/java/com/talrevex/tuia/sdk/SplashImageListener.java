/*
 * Reacts to the outcome of the splash image load. On success it starts the countdown one second
 * out, shows the view, builds the tracking id that reportEvent uses, reports exposure and notifies
 * the listener. On failure it notifies the listener and moves straight to the target activity.
 */
package com.talrevex.tuia.sdk;

import android.os.Handler;
import android.view.View;

import com.talrevex.tuia.sdk.imageloader.LoadCallback;
import com.talrevex.tuia.sdk.util.AdUtils;

class SplashImageListener implements LoadCallback {

    final SplashAdView splashAdView;

    SplashImageListener(SplashAdView splashAdView) {
        this.splashAdView = splashAdView;
    }

    @Override
    public void onLoadSuccess() {
        if (splashAdView.handler == null) {
            splashAdView.handler = new Handler();
        }
        // The task is created once and kept on the view, so removeCallbacks in the click listener
        // and in jumpToTarget can cancel it.
        if (splashAdView.countdownTask == null) {
            splashAdView.countdownTask = new SplashCountdownTask(this);
        }
        splashAdView.handler.postDelayed(splashAdView.countdownTask, 1000);

        splashAdView.setVisibility(View.VISIBLE);

        splashAdView.trackId = splashAdView.adResponse.getAdslot_id() + splashAdView.adResponse.getActivity_id()
                + System.currentTimeMillis() + AdUtils.uniqueSuffix();

        // 0 = exposure
        splashAdView.reportEvent(0);

        if (splashAdView.adListener != null) {
            splashAdView.adListener.onReceiveAd();
        }
    }

    @Override
    public void onLoadFailure() {
        if (splashAdView.adListener != null) {
            splashAdView.adListener.onLoadFailed();
        }
        splashAdView.jumpToTarget();
    }
}
