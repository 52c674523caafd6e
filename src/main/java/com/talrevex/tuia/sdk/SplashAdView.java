/*
 * Full-screen splash ad view that loads an image ad and then sends the user on to a chosen
 * activity. The caller must call setTargetClass before loadAd, which throws otherwise; loadAd
 * builds the config once and starts one loader. The helper listeners then drive the view: the
 * response listener starts the image load, and the image listener shows the view, starts a
 * five-second countdown and reports exposure. The skip, countdown and failure paths end in
 * jumpToTarget, while a click opens the ad instead. destroy cancels pending work and drops
 * references.
 */
package com.talrevex.tuia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevex.tuia.sdk.http.ActivityRequest;
import com.talrevex.tuia.sdk.http.ActivityRequestBuilder;
import com.talrevex.tuia.sdk.http.AdReport;
import com.talrevex.tuia.sdk.http.AdResponse;
import com.talrevex.tuia.sdk.http.AdResponseReader;
import com.talrevex.tuia.sdk.http.RequestBuilder;
import com.talrevex.tuia.sdk.imageloader.WebImageView;

import java.lang.ref.WeakReference;

public class SplashAdView extends RelativeLayout {

    private Context appContext;

    WebImageView adImage;
    TextView skipButton;
    ImageView adIcon;

    SplashAdListener adListener;

    private ActivityRequest adConfig;
    private AdLoader adLoader;
    private AdRequester reportTracker;

    /**
     * The activity is held weakly so that this reference alone does not keep it alive.
     */
    WeakReference<Activity> activityRef;
    private Class targetClass;

    AdResponse adResponse;
    String trackId;

    /**
     * The handler and the countdown task are created lazily by the image listener on the first
     * load success. The click listener and jumpToTarget use them to cancel the countdown.
     */
    Handler handler = null;
    Runnable countdownTask = null;
    /**
     * Seconds left on the skip button; the countdown task decrements the value before each
     * display, so the first tick shows 4.
     */
    int countdown = 5;
    boolean clicked = false;

    public SplashAdView(Context context) {
        super(context);
        appContext = context.getApplicationContext();
        initViews(context);
    }

    public SplashAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        appContext = context.getApplicationContext();
        initViews(context);
    }

    public SplashAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.splash_container, this);
        adImage = (WebImageView) findViewById(R.id.image_content);
        skipButton = (TextView) findViewById(R.id.time_button);
        adIcon = (ImageView) findViewById(R.id.ad_icon);

        skipButton.setOnClickListener(new SplashCloseListener(this));
        adImage.setOnClickListener(new SplashClickListener(this));
        adImage.setLoadCallback(new SplashImageListener(this));

        // The view stays INVISIBLE until the image loads, and the click listener ignores taps
        // while it is not VISIBLE.
        setVisibility(View.INVISIBLE);
    }

    public void setTargetClass(Activity activity, Class targetClass) {
        this.targetClass = targetClass;
        // The class is also stored in the shared TargetClassStore, which jumpToTarget clears once
        // it has started the target.
        TargetClassStore.getInstance(appContext).setTargetClass(targetClass);
        activityRef = new WeakReference<Activity>(activity);
    }

    public void loadAd(int adslotId) {
        if (adConfig == null) {
            ActivityRequestBuilder builder = new ActivityRequestBuilder(appContext);
            adConfig = builder.setAdslotId(adslotId).build();
        }

        if (targetClass == null) {
            throw new IllegalStateException("target class not set");
        }

        if (TextUtils.isEmpty(adConfig.getAdslotId()) || TextUtils.isEmpty(adConfig.getAppKey())) {
            throw new IllegalStateException("app_key or adslot_id not set");
        }

        // Only a loadAd call made while the loader is null starts a request; repeat calls do
        // nothing until destroy clears the loader.
        if (adLoader == null) {
            adLoader = new AdLoader(new AdResponseReader(),
                    new SplashAdResponseListener(this),
                    appContext);
            adLoader.load(adConfig);
        }
    }

    public void destroy() {
        if (adImage != null) {
            adImage.cancelPending(true);
            adImage = null;
        }

        // Removes any pending countdown tick before the handler reference is dropped.
        if (handler != null && countdownTask != null) {
            handler.removeCallbacks(countdownTask);
        }
        if (activityRef != null) {
            activityRef.clear();
        }

        handler = null;
        countdownTask = null;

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

    public void setAdListener(SplashAdListener adListener) {
        this.adListener = adListener;
    }

    void reportEvent(int eventType) {
        AdReport report = new RequestBuilder(appContext)
                .setAdslotId(String.valueOf(eventType)).setApiVersion(adResponse.getAdslot_id()).setAppPackage(adResponse.getActivity_id())
                .setAppVersion(trackId)
                .build();

        if (reportTracker == null) {
            reportTracker = new AdRequester(new AdResponseReader(),
                    new SplashReportListener(this));
        }
        reportTracker.requestAd(report);
    }

    final void jumpToTarget() {
        if (handler != null && countdownTask != null) {
            handler.removeCallbacks(countdownTask);
        }
        // After destroy clears the weak reference, get returns null and no navigation happens.
        Activity activity = activityRef.get();
        if (activity != null) {
            Intent mainIntent = new Intent(appContext, targetClass);
            // The splash activity is finished and the target is started from it, so the splash
            // screen is not left on the back stack.
            activity.finish();
            activity.startActivity(mainIntent);

            TargetClassStore.getInstance(appContext).clearTargetClass();
        }
    }
}
