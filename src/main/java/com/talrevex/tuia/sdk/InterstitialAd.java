/*
 * Shows an interstitial ad inside a dialog built from a custom theme and layout. The constructor
 * wires the image's load callback, the image tap and the close button to listener objects that
 * receive this instance and act on its package-visible fields. loadAd hands the slot id to an
 * AdSession together with a listener that receives the server answer. Reports go through the same
 * session with adResponse and extra, so those fields must be set before reportClick is called.
 */
package com.talrevex.tuia.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.talrevex.tuia.sdk.http.AdResponse;
import com.talrevex.tuia.sdk.imageloader.WebImageView;

/**
 * Interstitial ad: a dialog over the activity, shown once its image has loaded. A tap opens the
 * landing page; exposure and the first click are reported.
 */
public class InterstitialAd {

    Context context;
    Dialog dialog;
    WebImageView imageView;
    View closeButton;
    View adIcon;
    AdListener adListener;
    AdResponse adResponse;
    /** Track id of the ad on show, sent with its reports. */
    String extra;
    boolean clicked = false;

    private final AdSession session;

    public InterstitialAd(Context context) {
        this.context = context;
        session = new AdSession(context);
        dialog = new Dialog(context, R.style.Theme_CustomDialog);
        dialog.setContentView(R.layout.dialog_interstitial);
        imageView = (WebImageView) dialog.findViewById(R.id.image_content);
        closeButton = dialog.findViewById(R.id.close_button);
        adIcon = dialog.findViewById(R.id.ad_icon);
        imageView.setLoadCallback(new InterstitialImageListener(this));
        imageView.setOnClickListener(new InterstitialClickListener(this));
        closeButton.setOnClickListener(new InterstitialCloseListener(this));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(int adslotId) {
        session.load(adslotId, new InterstitialAdListener(this));
    }

    public void destroy() {
        // Pending image work is cancelled first, and dismiss is only called while the dialog is
        // actually showing; the session is destroyed and the response cleared after that.
        imageView.cancelPending(true);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        session.destroy();
        adResponse = null;
    }

    /** Reports the event (0 exposure, 1 click) of the ad on show. */
    void reportClick(int eventType) {
        session.report(adResponse, extra, eventType, new InterstitialReportListener(this));
    }
}
