/*
 * Applies load results to a SplashAdView. A received AdResponse is stored, and if it has an image
 * URL the image load starts and the skip button and ad icon follow the response flags. The view
 * itself is shown later by the image callback. Without an image, or on a load failure, the
 * listener is notified and the app moves on to the target activity. Hiding makes the view GONE.
 */
package com.talrevex.tuia.sdk;

import android.text.TextUtils;
import android.view.View;

import com.talrevex.tuia.sdk.http.AdCallback;
import com.talrevex.tuia.sdk.http.AdResponse;
import com.talrevex.tuia.sdk.util.AdUtils;

class SplashAdResponseListener implements AdLoadListener {

    final SplashAdView splashAdView;

    SplashAdResponseListener(SplashAdView splashAdView) {
        this.splashAdView = splashAdView;
    }

    @Override
    public void onAdReceived(AdCallback adResponse) {
        if (adResponse instanceof AdResponse) {
            splashAdView.adResponse = (AdResponse) adResponse;
            String imgUrl = splashAdView.adResponse.getImg_url();
            if (!TextUtils.isEmpty(imgUrl)) {
                splashAdView.adImage.setImageUrl(AdUtils.buildUrl(imgUrl),
                        R.drawable.default_image_background);
                if (splashAdView.adResponse.isAd_close_visible()) {
                    splashAdView.skipButton.setVisibility(View.VISIBLE);
                } else {
                    splashAdView.skipButton.setVisibility(View.GONE);
                }
                if (splashAdView.adResponse.isAd_icon_visible()) {
                    splashAdView.adIcon.setVisibility(View.VISIBLE);
                } else {
                    splashAdView.adIcon.setVisibility(View.GONE);
                }
            } else {
                // An empty image URL is handled as a failed load, so it is reported through
                // onLoadFailed rather than onFailedToReceiveAd.
                if (splashAdView.adListener != null) {
                    splashAdView.adListener.onLoadFailed();
                }
                splashAdView.jumpToTarget();
            }
        }
    }

    @Override
    public void onAdFailed(String msg) {
        if (splashAdView.adListener != null) {
            splashAdView.adListener.onFailedToReceiveAd();
        }
        splashAdView.jumpToTarget();
    }

    @Override
    public void onAdHidden() {
        splashAdView.setVisibility(View.GONE);
    }
}
