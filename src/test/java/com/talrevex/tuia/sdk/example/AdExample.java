/*
 * Shows the ad views running on their own. A splash ad leads on to the Ads page, which stacks an
 * app wall, a banner and a native ad in a scrollable column and also loads an interstitial. Every
 * view gets its own Printer, so each callback line is labelled with the view that raised it. Each
 * activity keeps its views in fields, creates and loads them in onCreate, and destroys them in
 * onDestroy before calling super.
 */
package com.talrevex.tuia.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talrevex.tuia.sdk.AppWallView;
import com.talrevex.tuia.sdk.BannerAdView;
import com.talrevex.tuia.sdk.InterstitialAd;
import com.talrevex.tuia.sdk.NativeAdView;
import com.talrevex.tuia.sdk.SplashAdListener;
import com.talrevex.tuia.sdk.SplashAdView;

/**
 * Example of the ad SDK's own views, as its caller writes them (TuiaSDK.init is done by the app's AppContext):
 * a splash screen that goes on to {@link Ads}, a page with the app wall, a banner, the native ad and the
 * interstitial. The slots are those the ad engine serves (stubs/server/tuia.json); each listener prints what
 * it hears. Start: {@code mvn -q test-compile exec:exec -Dstart=com.talrevex.tuia.sdk.example.AdExample}
 */
public class AdExample extends Activity {
    /**
     * Kept in a field so onDestroy can release the same splash view that onCreate built and
     * loaded.
     */
    private SplashAdView splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splash = new SplashAdView(this);
        setContentView(splash);
        // The target class and the listener are set before loadAd, so both are already in place
        // when the load starts.
        splash.setTargetClass(this, Ads.class);
        splash.setAdListener(new Printer("splash"));
        // Slot 348 is also loaded by the wall, the native ad and the interstitial; only the banner
        // uses 350.
        splash.loadAd(348);
    }

    @Override
    protected void onDestroy() {
        // The view is released before super.onDestroy, while the activity is still intact.
        splash.destroy();
        super.onDestroy();
    }

    /** The page after the splash. */
    public static class Ads extends Activity {
        private AppWallView wall;
        private BannerAdView banner;
        private NativeAdView nativeAd;
        private InterstitialAd interstitial;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout list = new LinearLayout(this);
            list.setOrientation(LinearLayout.VERTICAL);
            // Converts 120 dp to pixels and truncates to int. At density 2.0 this gives 240 px; at
            // 1.5 it gives 180 px.
            int side = (int) (120 * getResources().getDisplayMetrics().density);
            // The wall gets a fixed square of side×side. The banner, added without params, gets
            // LinearLayout's vertical default of match-parent width and wrap-content height.
            list.addView(wall = new AppWallView(this), new LinearLayout.LayoutParams(side, side));
            list.addView(banner = new BannerAdView(this));
            list.addView(nativeAd = new NativeAdView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // A ScrollView takes a single direct child, so the column is wrapped as one unit and
            // can scroll when the stacked views are taller than the screen.
            ScrollView scroll = new ScrollView(this);
            scroll.addView(list);
            setContentView(scroll);

            wall.setAdListener(new Printer("app wall"));
            wall.loadAd(348);
            banner.setAdListener(new Printer("banner"));
            banner.loadAd(350);
            nativeAd.setAdListener(new Printer("native"));
            nativeAd.loadAd(348);
            // The interstitial is never added to the layout. It is built from the activity alone
            // and kept in a field only so onDestroy can release it.
            interstitial = new InterstitialAd(this);
            interstitial.setAdListener(new Printer("interstitial"));
            interstitial.loadAd(348);
        }

        @Override
        protected void onDestroy() {
            // All four views are released before super.onDestroy, mirroring the order in which
            // onCreate created them.
            wall.destroy();
            banner.destroy();
            nativeAd.destroy();
            interstitial.destroy();
            super.onDestroy();
        }
    }

    /** Prints each call of the SDK's listener (the views' listener is the splash's without onTimeOut). */
    static class Printer implements SplashAdListener {
        /**
         * The label prefixed to every printed line.
         */
        private final String view;

        Printer(String view) {
            this.view = view;
        }

        private void print(String event) {
            // For example, the banner's success prints "[banner] onReceiveAd".
            System.out.println("[" + view + "] " + event);
        }

        @Override public void onReceiveAd() { print("onReceiveAd"); }
        @Override public void onFailedToReceiveAd() { print("onFailedToReceiveAd"); }
        @Override public void onLoadFailed() { print("onLoadFailed"); }
        @Override public void onCloseClick() { print("onCloseClick"); }
        @Override public void onTimeOut() { print("onTimeOut"); }
    }
}
