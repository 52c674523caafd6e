/*
 * Receives load results for an InterstitialAd and applies them to that ad's views. On success it
 * stores the response on the ad and loads the image URL into the image view with a default
 * background. It then shows or hides the close button and the ad icon according to the response
 * flags. On failure it logs the message and notifies the ad's listener; the hide callback does
 * nothing.
 */
package com.talrevex.tuia.sdk;

import android.text.TextUtils;
import android.view.View;

import com.talrevex.tuia.sdk.http.AdCallback;
import com.talrevex.tuia.sdk.http.AdResponse;
import com.talrevex.tuia.sdk.util.AdLogger;
import com.talrevex.tuia.sdk.util.AdUtils;

/**
 * 插屏广告数据监听器
 */
class InterstitialAdListener implements AdLoadListener {

    final InterstitialAd interstitialAd;

    InterstitialAdListener(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    /**
     * 数据回调后的处理
     * @param adResponse 后端回传的数据对象
     */
    @Override
    public void onAdReceived(AdCallback adResponse) {
        // Results that are not an AdResponse are ignored, which leaves the ad's previous response
        // and views unchanged.
        if (adResponse instanceof AdResponse) {
            interstitialAd.adResponse = (AdResponse) adResponse;
            String imgUrl = interstitialAd.adResponse.getImg_url();

            if (!TextUtils.isEmpty(imgUrl)) {
                interstitialAd.imageView.setImageUrl(AdUtils.buildUrl(imgUrl), R.drawable.default_image_background);
            }
            if (interstitialAd.adResponse.isAd_close_visible()) {
                interstitialAd.closeButton.setVisibility(View.VISIBLE);
            } else {
                interstitialAd.closeButton.setVisibility(View.GONE);
            }
            if (interstitialAd.adResponse.isAd_icon_visible()) {
                interstitialAd.adIcon.setVisibility(View.VISIBLE);
            } else {
                interstitialAd.adIcon.setVisibility(View.GONE);
            }
        }

    }

    @Override public void onAdFailed(String msg) {
        AdLogger.getInstance().log(msg);
        if (interstitialAd.adListener != null) {
            interstitialAd.adListener.onFailedToReceiveAd();
        }
    }

    @Override public void onAdHidden() {

    }
}
