/*
 * Builds a vertical browser view for an ad landing page: a horizontal progress bar on top, a
 * WebView with JavaScript enabled that takes the remaining height, and an inflated control row at
 * the bottom. Page and progress events go to separate client objects, and each control gets its
 * own listener. All of them are built with this layout, so they can reach its package-visible
 * fields and the navigation methods below. Those methods only forward to the private WebView, so
 * the listeners never touch it directly.
 */
package com.talrevex.tuia.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The landing-page browser of AdActivity: a progress bar, the web view and a row of controls
 * (back, forward, refresh, open in another app).
 */
public class BrowserLayout extends LinearLayout {

    Context context;
    /** The last page that finished loading. */
    String url;
    ProgressBar progressBar;
    /** What the back control does when the page has no history. */
    View.OnClickListener backClickListener;
    private WebView webView;

    public BrowserLayout(Context context) {
        this(context, null);
    }

    public BrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false so the layout params from the XML are kept, then added
        // explicitly; the order of the addView calls sets the top-to-bottom order of the three
        // parts.
        progressBar = (ProgressBar) inflater.inflate(R.layout.progress_horizontal, this, false);
        addView(progressBar);

        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));
        // Height 0 with weight 1 makes the web view fill whatever height the progress bar and
        // control row leave over.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        View controller = inflater.inflate(R.layout.browser_controller, this, false);
        addView(controller);
        controller.findViewById(R.id.browser_controller_back).setOnClickListener(new BrowserClickListener(this));
        controller.findViewById(R.id.browser_controller_forward).setOnClickListener(new BrowserNavListener(this));
        controller.findViewById(R.id.browser_controller_refresh).setOnClickListener(new BrowserLoadListener(this));
        controller.findViewById(R.id.browser_controller_go).setOnClickListener(new BrowserOpenExternalListener(this));
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public boolean canGoForward() {
        return webView.canGoForward();
    }

    public void goForward() {
        webView.goForward();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
