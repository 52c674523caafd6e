/*
 * Stand-in for the channel-15 offer-wall SDK's offer (an ad service that can't be had here).
 * Only the stand-in could create one, and its lists are empty, so none is ever made; it cannot
 * start a download.
 */
package com.baidu.mobads.appoffers.b;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class c {

    private final String name;
    private final String description;
    private final String rewardText;
    private final String iconUrl;
    private final int sizeKb;
    private final double points;
    private final String packageName;

    c(String name, String description, String rewardText, String iconUrl, int sizeKb,
            double points, String packageName) {
        this.name = name;
        this.description = description;
        this.rewardText = rewardText;
        this.iconUrl = iconUrl;
        this.sizeKb = sizeKb;
        this.points = points;
        this.packageName = packageName;
    }

    /** Name. */
    public String a() {
        return name;
    }

    /** Description. */
    public String b() {
        return description;
    }

    /** Reward text. */
    public String c() {
        return rewardText;
    }

    /** Icon URL. */
    public String d() {
        return iconUrl;
    }

    /** Size in KB. */
    public int e() {
        return sizeKb;
    }

    /** Points. */
    public double f() {
        return points;
    }

    /** Package name. */
    public String g() {
        return packageName;
    }

    /** Starts the offer's download inside container; the stand-in cannot. */
    public void a(ViewGroup container, final OfferCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed("offer unavailable: " + packageName);
            }
        });
    }

    /** Reports that the offer's row is shown. */
    public void bindView(View row) {
    }
}
