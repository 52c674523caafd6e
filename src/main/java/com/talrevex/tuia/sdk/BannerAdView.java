/*
 * Shows a banner image whose height follows from its width, loaded through an AdSession with
 * BannerAdListener, while BannerImageListener and BannerCloseListener handle the image load and
 * the close button. The fields adResponse and extra hold the ad on show and its track id; this
 * class reads them but never sets them. A tap opens AdActivity with the ad's click URL and sends
 * one click report for the life of the view.
 */
package com.talrevex.tuia.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrevex.tuia.sdk.http.AdResponse;
import com.talrevex.tuia.sdk.imageloader.WebImageView;
import com.talrevex.tuia.sdk.util.AdUtils;

/**
 * Banner ad: an image with a close button and the ad mark, hidden until the image has loaded.
 * A tap opens the landing page; exposure and the first click are reported. The attribute
 * banner_size gives its shape: banner (640x100) or lander_banner (640x200).
 */
public class BannerAdView extends RelativeLayout {

    WebImageView imageView;
    View closeButton;
    View adIcon;
    AdListener adListener;
    AdResponse adResponse;
    /** Track id of the ad on show, sent with its reports. */
    String extra;
    private boolean clicked = false;
    private int heightPer640;

    private final AdSession session;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        session = new AdSession(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerAdView);
        // banner_size 0, which is also the value when the attribute is missing, gives 100 per 640
        // px of width; any other value gives 200.
        heightPer640 = a.getInt(R.styleable.BannerAdView_banner_size, 0) == 0 ? 100 : 200;
        a.recycle();
        inflate(context, R.layout.ad_layout, this);
        imageView = (WebImageView) findViewById(R.id.image_content);
        closeButton = findViewById(R.id.close_button);
        adIcon = findViewById(R.id.ad_icon);
        imageView.setLoadCallback(new BannerImageListener(this));
        closeButton.setOnClickListener(new BannerCloseListener(this));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before an ad has arrived, or after destroy, do nothing.
                if (adResponse != null) {
                    AdActivity.start(getContext(), AdUtils.buildUrl(adResponse.getClick_url()));
                    // clicked is never reset, so a view sends at most one click report.
                    if (!clicked) {
                        reportClick(BannerAdView.this, 1);
                        clicked = true;
                    }
                }
            }
        });
        setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division truncates: a width of 720 gives 720*100/640 = 112 at size 100, or 225
        // at size 200.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(width * heightPer640 / 640, MeasureSpec.EXACTLY));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(int adslotId) {
        // Only the first loadAd before destroy loads an ad, because the session keeps its first
        // loader.
        session.load(adslotId, new BannerAdListener(this));
    }

    public void destroy() {
        // Pending image loads are cancelled and the session is torn down; clearing adResponse
        // makes later taps do nothing.
        imageView.cancelPending(true);
        session.destroy();
        adResponse = null;
    }

    /** Reports the event (0 exposure, 1 click) of the ad on show. */
    static void reportClick(BannerAdView view, int eventType) {
        // The session keeps the callback from its first report, so this view's first report
        // decides which callback is used.
        view.session.report(view.adResponse, view.extra, eventType, new BannerEmptyCallback(view));
    }
}
