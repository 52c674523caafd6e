/*
 * Opens the interstitial's click URL in AdActivity, but only while a response is loaded and the
 * dialog is showing.
 */
package com.talrevex.tuia.sdk;

import android.view.View;

import com.talrevex.tuia.sdk.util.AdUtils;

class InterstitialClickListener implements View.OnClickListener {

    final InterstitialAd ad;

    InterstitialClickListener(InterstitialAd ad) {
        this.ad = ad;

    }

    @Override
    public void onClick(View v) {

        if (ad.adResponse != null && ad.dialog.isShowing()) {

            AdActivity.start(ad.context, AdUtils.buildUrl(ad.adResponse.getClick_url()));

            // reportClick(1) runs only while clicked is false, so repeated clicks open the page
            // without reporting again.
            if (!ad.clicked) {
                ad.reportClick(1);
                ad.clicked = true;
            }

        }

    }
}
