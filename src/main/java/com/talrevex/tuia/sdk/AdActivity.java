/*
 * Loads the URL from the intent into a BrowserLayout. Back moves through the page history first;
 * once there is no history left, handleClick starts the class held in TargetClassStore, if one is
 * set, clears it so it is used only once, and finishes.
 */
package com.talrevex.tuia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The ad's landing page, opened when an ad is tapped. Leaving it goes on to the page a splash ad
 * was shown before (TargetClassStore), if a splash tap led here.
 */
public class AdActivity extends Activity {

    private static final String EXTRA_URL = "url";
    private BrowserLayout browserLayout;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // A non-Activity context has no task to start in, so NEW_TASK is needed or startActivity
        // fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        browserLayout = (BrowserLayout) findViewById(R.id.common_web_browser_layout);
        browserLayout.backClickListener = new AdActivityClickListener(this);
        browserLayout.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /** The back key does what the back control does. */
    @Override
    public void onBackPressed() {
        if (browserLayout.canGoBack()) {
            browserLayout.goBack();
        } else {
            handleClick();
        }
    }

    void handleClick() {
        TargetClassStore store = TargetClassStore.getInstance(this);
        Class target = store.getTargetClass();
        if (target != null) {
            startActivity(new Intent(this, target));
            // Cleared after starting, so a later landing page does not open the same page again.
            store.clearTargetClass();
        }
        finish();
    }
}
