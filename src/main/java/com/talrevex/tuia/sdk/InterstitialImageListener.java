/*
 * Once the interstitial image loads, it shows the dialog if one exists and rebuilds extra from the
 * slot id, activity id, time and a unique suffix. It then calls reportClick(0) and notifies
 * adListener.
 */
package com.talrevex.tuia.sdk;

import com.talrevex.tuia.sdk.imageloader.LoadCallback;
import com.talrevex.tuia.sdk.util.AdUtils;

class InterstitialImageListener implements LoadCallback {

    final InterstitialAd ad;

    InterstitialImageListener(InterstitialAd ad) {
        this.ad = ad;
    }


    @Override
    public void onLoadSuccess() {

        if (ad.dialog != null) {
            ad.dialog.show();
        }

        ad.extra = ad.adResponse.getAdslot_id() + ad.adResponse.getActivity_id() + System.currentTimeMillis() + AdUtils.uniqueSuffix();
        ad.reportClick(0);

        if (ad.adListener != null) {
            ad.adListener.onReceiveAd();
        }
    }
    /**
     * A failed load neither shows the dialog nor notifies adListener.
     */
    @Override
    public void onLoadFailure() {
       // 此处不做操作
    }
}
