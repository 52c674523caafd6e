/*
 * On image load success it shows the BannerAdView, rebuilds extra, calls reportClick with 0 and
 * notifies adListener. On failure it only notifies adListener.
 */
package com.talrevex.tuia.sdk;

import android.view.View;

import com.talrevex.tuia.sdk.imageloader.LoadCallback;
import com.talrevex.tuia.sdk.util.AdUtils;

class BannerImageListener implements LoadCallback {

    final BannerAdView view;

    BannerImageListener(BannerAdView view) {
        this.view = view;
    }


    @Override
    public void onLoadSuccess() {

        view.setVisibility(View.VISIBLE);
        // Built from the slot id, activity id, current milliseconds and a suffix from AdUtils, and
        // set before reportClick runs.
        view.extra = view.adResponse.getAdslot_id() + view.adResponse.getActivity_id() + System.currentTimeMillis() + AdUtils.uniqueSuffix();
        BannerAdView.reportClick(view, 0);
        if (view.adListener != null) {
            view.adListener.onReceiveAd();
        }
    }

    @Override
    public void onLoadFailure() {
        if (view.adListener != null) {
            view.adListener.onLoadFailed();
        }
    }
}
