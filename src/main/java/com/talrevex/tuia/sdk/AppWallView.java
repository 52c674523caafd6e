/*
 * Shows an app-wall image whose height always equals its width, loaded through an AdSession with
 * AppWallAdListener, while AppWallImageListener and AppWallCloseListener handle the image load and
 * the close button. The fields adResponse and extra hold the ad on show and its track id; this
 * class reads them but never sets them. A tap opens AdActivity with the ad's click URL and sends
 * one click report for the life of the view.
 */
package com.talrevex.tuia.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.talrevex.tuia.sdk.http.AdResponse;
import com.talrevex.tuia.sdk.imageloader.WebImageView;
import com.talrevex.tuia.sdk.util.AdUtils;

/**
 * App-wall entrance: a square image with a close button and the ad mark, hidden until the image
 * has loaded. A tap opens the landing page; exposure and the first click are reported. The
 * attribute shape makes it circular (clipped to a circle) or square.
 */
public class AppWallView extends RelativeLayout {

    WebImageView closeImage;
    View closeButton;
    View adIcon;
    AdListener adListener;
    AdResponse adResponse;
    /** Track id of the ad on show, sent with its reports. */
    String extra;
    private boolean clicked = false;

    private final AdSession session;

    public AppWallView(Context context) {
        this(context, null);
    }

    public AppWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        session = new AdSession(context);
        inflate(context, R.layout.ad_layout, this);
        closeImage = (WebImageView) findViewById(R.id.image_content);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppWallView);
        // Shape 0, which is also the value when the attribute is missing, clips the image to an
        // oval; any other value leaves it square.
        if (a.getInt(R.styleable.AppWallView_shape, 0) == 0) {
            closeImage.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
            closeImage.setClipToOutline(true);
        }
        // The TypedArray is recycled as soon as the shape has been read.
        a.recycle();
        closeButton = findViewById(R.id.close_button);
        adIcon = findViewById(R.id.ad_icon);
        closeImage.setLoadCallback(new AppWallImageListener(this));
        closeButton.setOnClickListener(new AppWallCloseListener(this));
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before an ad has arrived, or after destroy, do nothing.
                if (adResponse != null) {
                    AdActivity.start(getContext(), AdUtils.buildUrl(adResponse.getClick_url()));
                    // clicked is never reset, so a view sends at most one click report even if it
                    // later shows another ad.
                    if (!clicked) {
                        reportClick(AppWallView.this, 1);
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
        // The height spec is replaced by the width, so a view 300 px wide is measured 300 px tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(int adslotId) {
        // The session ignores later calls once it has a loader, so only the first loadAd loads an
        // ad until destroy.
        session.load(adslotId, new AppWallAdListener(this));
    }

    public void destroy() {
        // Pending image loads are cancelled and the session is torn down; clearing adResponse
        // makes later taps do nothing.
        closeImage.cancelPending(true);
        session.destroy();
        adResponse = null;
    }

    /** Reports the event (0 exposure, 1 click) of the ad on show. */
    static void reportClick(AppWallView view, int eventType) {
        // The session keeps the callback from its first report, so this view's first report
        // decides which callback is used.
        view.session.report(view.adResponse, view.extra, eventType, new AppWallEmptyCallback(view));
    }
}
