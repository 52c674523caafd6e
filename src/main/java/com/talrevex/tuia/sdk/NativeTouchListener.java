/*
 * Turns touches on a NativeAdView into ad clicks. The down position is stored. On release, if the
 * finger moved less than cornerRadius on each axis and a response exists, the click URL opens in
 * AdActivity, and only the first such tap reports a click. Returning false lets the view still
 * handle the event.
 */
package com.talrevex.tuia.sdk;

import android.view.MotionEvent;
import android.view.View;

import com.talrevex.tuia.sdk.util.AdUtils;

class NativeTouchListener implements View.OnTouchListener {

    final NativeAdView nativeAdView;

    NativeTouchListener(NativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                nativeAdView.touchDownX = event.getX();
                nativeAdView.touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                nativeAdView.touchUpX = event.getX();
                nativeAdView.touchUpY = event.getY();

                // With cornerRadius 10, a press at (100,50) released at (105,58) moves 5 and 8,
                // both under 10, so it counts as a tap.
                if (Math.abs(nativeAdView.touchUpX - nativeAdView.touchDownX) < nativeAdView.cornerRadius
                        && Math.abs(nativeAdView.touchUpY - nativeAdView.touchDownY) < nativeAdView.cornerRadius) {
                    if (nativeAdView.adResponse != null) {
                        AdActivity.start(nativeAdView.getContext(), AdUtils.buildUrl(nativeAdView.adResponse.getClick_url()));
                        if (!nativeAdView.clicked) {
                            // 1 = click
                            nativeAdView.reportClick(1);
                            nativeAdView.clicked = true;
                        }
                    }
                }
                break;
        }
        return false;
    }
}
