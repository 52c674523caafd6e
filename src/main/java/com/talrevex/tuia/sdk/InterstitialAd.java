package com.talrevex.tuia.sdk;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.talrevex.tuia.sdk.http.ActivityRequest;
import com.talrevex.tuia.sdk.http.ActivityRequestBuilder;
import com.talrevex.tuia.sdk.http.AdReport;
import com.talrevex.tuia.sdk.http.AdResponse;
import com.talrevex.tuia.sdk.http.HttpClient2;
import com.talrevex.tuia.sdk.http.RequestBuilder;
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

    private ActivityRequest adConfig;
    private AdLoader adLoader;
    private AdRequester reportTracker;

    public InterstitialAd(Context context) {
        this.context = context;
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
        if (adConfig == null) {
            adConfig = new ActivityRequestBuilder(context.getApplicationContext()).setAdslotId(adslotId).build();
        }
        if (TextUtils.isEmpty(adConfig.getAdslotId()) || TextUtils.isEmpty(adConfig.getAppKey())) {
            throw new IllegalStateException("app_key or adslot_id not set");
        }
        if (adLoader == null) {
            adLoader = new AdLoader(new HttpClient2(), new InterstitialAdListener(this), context);
            adLoader.load(adConfig);
        }
    }

    public void destroy() {
        imageView.cancelPending(true);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (adLoader != null) {
            adLoader.cancel();
            adLoader = null;
        }
        if (reportTracker != null) {
            reportTracker.cancel();
            reportTracker = null;
        }
        adConfig = null;
        adResponse = null;
    }

    /** Reports the event (0 exposure, 1 click) of the ad on show. */
    void reportClick(int eventType) {
        AdReport report = new RequestBuilder(context.getApplicationContext())
                .setAdslotId(String.valueOf(eventType)).setApiVersion(adResponse.getAdslot_id())
                .setAppPackage(adResponse.getActivity_id()).setAppVersion(extra)
                .build();
        if (reportTracker == null) {
            reportTracker = new AdRequester(new HttpClient2(), new InterstitialReportListener(this));
        }
        reportTracker.requestAd(report);
    }
}
