/*
 * Stand-in for the channel-15 offer-wall SDK's offer-list loader (an ad service that can't be
 * had here). It has no offers: a(int) always answers an empty list, posted to the main looper.
 */
package com.baidu.mobads.appoffers.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    /** The offer-list callback: a(List) with the offers, or a(String) with an error. */
    public interface b_3 {

        void a(List<c> offers);

        void a(String error);
    }

    private final String appId;
    private final String appKey;
    private final b_3 listener;

    public b_2(Context context, String appId, String appKey, b_3 listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.listener = listener;
    }

    /** Loads up to count offers. */
    public void a(int count) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new ArrayList<c>());
            }
        });
    }
}
