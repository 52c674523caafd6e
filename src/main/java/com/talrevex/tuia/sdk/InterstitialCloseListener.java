/*
 * Dismisses the interstitial's dialog on click, but only when the dialog exists and is showing, so
 * a null or already dismissed dialog is left alone.
 */
package com.talrevex.tuia.sdk;

import android.view.View;

class InterstitialCloseListener implements View.OnClickListener {

    final InterstitialAd interstitialAd;

    InterstitialCloseListener(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override public void onClick(View v) {
        if (interstitialAd.dialog != null && interstitialAd.dialog.isShowing()) {
            interstitialAd.dialog.dismiss();
        }
    }
}
