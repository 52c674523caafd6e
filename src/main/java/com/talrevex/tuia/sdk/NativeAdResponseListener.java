/*
 * Applies ad load results to a NativeAdView, which shows ad HTML in a web view. A received
 * AdResponse is stored on the view. Non-empty content is loaded, the view is shown, a tracking id
 * is built, an exposure event is reported and the listener is told. The close button follows the
 * response flag whether or not content was present. Failures are logged and passed to the
 * listener, and a hide request makes the view GONE.
 */
package com.talrevex.tuia.sdk;

import android.text.TextUtils;
import android.view.View;

import com.talrevex.tuia.sdk.http.AdCallback;
import com.talrevex.tuia.sdk.http.AdResponse;
import com.talrevex.tuia.sdk.util.AdLogger;
import com.talrevex.tuia.sdk.util.AdUtils;

class NativeAdResponseListener implements AdLoadListener {

    final NativeAdView nativeAdView;

    NativeAdResponseListener(NativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    @Override
    public void onAdReceived(AdCallback adResponse) {
        if (adResponse instanceof AdResponse) {
            nativeAdView.adResponse = (AdResponse) adResponse;
            String rawContent = nativeAdView.adResponse.getAd_content();
            if (!TextUtils.isEmpty(rawContent)) {
                // Loaded with empty base and history URLs, and shown. The exposure report and
                // onReceiveAd fire only when the content is non-empty.
                nativeAdView.webView.loadDataWithBaseURL("", rawContent, "text/html", "UTF-8", "");
                nativeAdView.setVisibility(View.VISIBLE);

                // The tracking id joins the slot id, the activity id, the current time in
                // milliseconds and a unique suffix as strings, so slot "12" and activity "34" give
                // a value starting "1234".
                nativeAdView.extra = nativeAdView.adResponse.getAdslot_id() + nativeAdView.adResponse.getActivity_id()
                        + System.currentTimeMillis() + AdUtils.uniqueSuffix();
                // 0 = exposure
                nativeAdView.reportClick(0);
                if (nativeAdView.adListener != null) {
                    nativeAdView.adListener.onReceiveAd();
                }
            }
            if (nativeAdView.adResponse.isAd_close_visible()) {
                nativeAdView.closeButton.setVisibility(View.VISIBLE);
            } else {
                nativeAdView.closeButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAdFailed(String msg) {
        AdLogger.getInstance().log(msg);
        if (nativeAdView.adListener != null) {
            nativeAdView.adListener.onFailedToReceiveAd();
        }
    }

    @Override
    public void onAdHidden() {
        nativeAdView.setVisibility(View.GONE);
    }
}
