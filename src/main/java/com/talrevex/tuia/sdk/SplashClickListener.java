/*
 * Opens the splash ad's click URL in AdActivity when the ad image is tapped. It acts only once a
 * response exists and the view is VISIBLE, which happens after the image has loaded. It stops the
 * countdown so no timeout navigation follows, finishes the splash activity, and reports the click
 * event only on the first tap.
 */
package com.talrevex.tuia.sdk;

import android.app.Activity;
import android.view.View;

import com.talrevex.tuia.sdk.util.AdUtils;

class SplashClickListener implements View.OnClickListener {

    final SplashAdView splashAdView;

    SplashClickListener(SplashAdView splashAdView) {
        this.splashAdView = splashAdView;
    }

    @Override
    public void onClick(View v) {
        if (splashAdView.adResponse != null && splashAdView.getVisibility() == View.VISIBLE) {
            if (splashAdView.handler != null && splashAdView.countdownTask != null) {
                splashAdView.handler.removeCallbacks(splashAdView.countdownTask);
            }
            Activity activity = splashAdView.activityRef.get();
            if (activity != null) {
                activity.finish();
            }

            AdActivity.start(splashAdView.getContext(), AdUtils.buildUrl(splashAdView.adResponse.getClick_url()));
            if (!splashAdView.clicked) {
                // 1 = click
                splashAdView.reportEvent(1);
                splashAdView.clicked = true;
            }
        }
    }
}
