package com.talrevex.tuia.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrevex.tuia.sdk.http.ActivityRequest;
import com.talrevex.tuia.sdk.http.ActivityRequestBuilder;
import com.talrevex.tuia.sdk.http.AdReport;
import com.talrevex.tuia.sdk.http.AdResponse;
import com.talrevex.tuia.sdk.http.HttpClient2;
import com.talrevex.tuia.sdk.http.RequestBuilder;

/**
 * Native ad: the ad's own HTML in a web view, with a close button. A tap (not a drag) opens the
 * landing page; exposure and the first click are reported. The attribute native_size gives its
 * shape: 750x180 or 750x420.
 */
public class NativeAdView extends RelativeLayout {

    private Context appContext;
    WebView webView;
    View closeButton;
    AdListener adListener;
    AdResponse adResponse;
    /** Track id of the ad on show, sent with its reports. */
    String extra;
    boolean clicked = false;
    float touchDownX;
    float touchDownY;
    float touchUpX;
    float touchUpY;
    /** How far up may lie from down, on each axis, for a touch to count as a tap. */
    int cornerRadius;
    private int heightPer750;

    private ActivityRequest adConfig;
    private AdLoader adLoader;
    private AdRequester reportTracker;

    public NativeAdView(Context context) {
        this(context, null);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NativeAdView);
        heightPer750 = a.getInt(R.styleable.NativeAdView_native_size, 0) == 0 ? 180 : 420;
        a.recycle();
        cornerRadius = ViewConfiguration.get(context).getScaledTouchSlop();

        webView = new WebView(context);
        webView.setWebChromeClient(new NativeAdWebChromeClient(this));
        webView.setOnTouchListener(new NativeTouchListener(this));
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.close);
        close.setOnClickListener(new NativeCloseListener(this));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(close, lp);
        closeButton = close;
        setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(width * heightPer750 / 750, MeasureSpec.EXACTLY));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(int adslotId) {
        if (adConfig == null) {
            adConfig = new ActivityRequestBuilder(appContext).setAdslotId(adslotId).build();
        }
        if (TextUtils.isEmpty(adConfig.getAdslotId()) || TextUtils.isEmpty(adConfig.getAppKey())) {
            throw new IllegalStateException("app_key or adslot_id not set");
        }
        if (adLoader == null) {
            adLoader = new AdLoader(new HttpClient2(), new NativeAdResponseListener(this), appContext);
            adLoader.load(adConfig);
        }
    }

    public void destroy() {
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
        AdReport report = new RequestBuilder(appContext)
                .setAdslotId(String.valueOf(eventType)).setApiVersion(adResponse.getAdslot_id())
                .setAppPackage(adResponse.getActivity_id()).setAppVersion(extra)
                .build();
        if (reportTracker == null) {
            reportTracker = new AdRequester(new HttpClient2(), new NativeReportListener(this));
        }
        reportTracker.requestAd(report);
    }
}
