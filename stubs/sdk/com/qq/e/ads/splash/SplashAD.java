/*
 * Stand-in for the GDT (Tencent) ad SDK's splash ad (an ad service that can't be had here): it
 * never shows an ad; once made it reports "no ad" to its listener on the main thread, so the
 * app's fallback runs.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAD {
    /** The error code the stand-in reports: no ad to serve. */
    public static final int NO_AD = 501;

    /**
     * Only posts onNoAD; GDT's real SplashAD loads and shows an ad in container.
     */
    public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
            final SplashADListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoAD(NO_AD);
                }
            });
        }
    }
}
