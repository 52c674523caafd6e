package com.talrevex.tuia.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrevex.tuia.sdk.http.AdResponse;

/**
 * Native ad: the ad's own HTML in a web view, with a close button. A tap (not a drag) opens the
 * landing page; exposure and the first click are reported. The attribute native_size gives its
 * shape: 750x180 or 750x420.
 */
public class NativeAdView extends RelativeLayout {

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

    private final AdSession session;

    public NativeAdView(Context context) {
        this(context, null);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        session = new AdSession(context);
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
        session.load(adslotId, new NativeAdResponseListener(this));
    }

    public void destroy() {
        session.destroy();
        removeView(webView);
        webView.destroy();
        adResponse = null;
    }

    /** Reports the event (0 exposure, 1 click) of the ad on show. */
    void reportClick(int eventType) {
        session.report(adResponse, extra, eventType, new NativeReportListener(this));
    }
}
