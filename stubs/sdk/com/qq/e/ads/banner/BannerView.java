/*
 * Stand-in for the GDT (Tencent) ad SDK's banner view (an ad service that can't be had here):
 * an empty view that never shows an ad; loadAD reports "no ad" to the listener, so the app's
 * fallback runs.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    /** The error code the stand-in reports: no ad to serve. */
    public static final int NO_AD = 501;

    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    /** Seconds between reloads; there is nothing to reload. */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports onNoAD here; GDT's real loadAD requests a banner from its server.
     */
    public void loadAD() {
        if (listener != null) {
            listener.onNoAD(NO_AD);
        }
    }
}
