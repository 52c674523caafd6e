/*
 * On a close click, tells the native view's listener if one is set, then hides the view with GONE
 * so it takes no layout space.
 */
package com.talrevex.tuia.sdk;

import android.view.View;

class NativeCloseListener implements View.OnClickListener {

    final NativeAdView nativeAdView;

    NativeCloseListener(NativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    @Override public void onClick(View v) {
        if (nativeAdView.adListener != null) {
            nativeAdView.adListener.onCloseClick();
        }
        nativeAdView.setVisibility(View.GONE);
    }
}
