/*
 * Applies AdLoader results to an AppWallView. It hides the view before each request and stores a
 * received AdResponse. It then starts loading the image and sets close-button and ad-icon
 * visibility from the response. Failures are forwarded to the view's adListener.
 */
package com.talrevex.tuia.sdk;

import android.text.TextUtils;
import android.view.View;

import com.talrevex.tuia.sdk.http.AdCallback;
import com.talrevex.tuia.sdk.http.AdResponse;
import com.talrevex.tuia.sdk.util.AdLogger;
import com.talrevex.tuia.sdk.util.AdUtils;

class AppWallAdListener implements AdLoadListener {

    final AppWallView view;

    AppWallAdListener(AppWallView view) {
        this.view = view;
    }

    @Override
    public void onAdReceived(AdCallback result) {

        // Results that are not an AdResponse are ignored.
        if (result instanceof AdResponse) {

            view.adResponse = (AdResponse) result;
            String url = view.adResponse.getImg_url();

            // A null or empty image URL starts no image load.
            if (!TextUtils.isEmpty(url)) {
                view.closeImage.setImageUrl(AdUtils.buildUrl(url), R.drawable.default_image_background);
            }
            if (view.adResponse.isAd_close_visible()) {
                view.closeButton.setVisibility(View.VISIBLE);
            } else {
                view.closeButton.setVisibility(View.GONE);
            }
            if (view.adResponse.isAd_icon_visible()) {
                view.adIcon.setVisibility(View.VISIBLE);
            } else {
                view.adIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAdFailed(String msg) {
        // The failure text goes only to the log, and the app listener gets onFailedToReceiveAd
        // without it.
        AdLogger.getInstance().log(msg);
        if (view.adListener != null) {
            view.adListener.onFailedToReceiveAd();
        }

    }

    @Override
    public void onAdHidden() {
        view.setVisibility(View.GONE);
    }

}
