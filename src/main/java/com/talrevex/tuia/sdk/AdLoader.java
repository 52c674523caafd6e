/*
 * Serves a slot's answer from a static cache shared by every loader until the answer expires, or
 * else fetches it with an AdFetchTask. On a cache hit, onAdHidden is called at once, before load
 * returns. The cached text is then parsed on the main looper: only a successful result reaches
 * onAdReceived, and an ApiException reaches onAdFailed.
 */
package com.talrevex.tuia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talrevex.tuia.sdk.http.ActivityRequest;
import com.talrevex.tuia.sdk.http.AdCallback;
import com.talrevex.tuia.sdk.http.ApiClient;
import com.talrevex.tuia.sdk.http.ApiException;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads an ad for one request: from the cache while an earlier answer for the slot has not
 * expired, else from the server (AdFetchTask). Either way the listener hears of it later on the
 * main thread, so a listener set right after load() is in time.
 */
public class AdLoader {

    /** Raw answers by slot id, kept for the seconds the server allows (shared by all loaders). */
    static final AdCache cache = new AdCache();

    final AdLoadListener listener;
    final ApiClient apiClient;
    final Context context;
    ActivityRequest request;
    private AdFetchTask task;

    public AdLoader(ApiClient apiClient, AdLoadListener listener, Context context) {
        this.apiClient = apiClient;
        this.listener = listener;
        this.context = context;
    }

    public void load(ActivityRequest request) {
        // The request is kept on the loader.
        this.request = request;
        final String raw = cache.get(request.getAdslotId());
        if (raw == null) {
            task = new AdFetchTask(this);
            task.execute(request);
            return;
        }
        listener.onAdHidden();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    AdCallback result = apiClient.execute(raw);
                    // A result that parses but is not a success produces no callback at all.
                    if (result.isSucess()) {
                        listener.onAdReceived(result);
                    }
                } catch (ApiException e) {
                    listener.onAdFailed(e.getMessage());
                }
            }
        });
    }

    public void cancel() {
        // Cancelling affects only a network fetch; a cached result that has already been posted
        // still runs.
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    static class AdCache {
        private final Map<String, String> raws = new HashMap<>();
        private final Map<String, Long> expiries = new HashMap<>();

        synchronized void put(String adslotId, String raw, int seconds) {
            raws.put(adslotId, raw);
            // For example, seconds 30 stored at time t expires at t + 30,000 ms.
            expiries.put(adslotId, System.currentTimeMillis() + seconds * 1000L);
        }

        /** The raw answer for the slot, or null when there is none or it has expired. */
        synchronized String get(String adslotId) {
            Long until = expiries.get(adslotId);
            // An expired entry is dropped from both maps when it is read, so the two maps stay in
            // step under the same lock.
            if (until == null || until < System.currentTimeMillis()) {
                raws.remove(adslotId);
                expiries.remove(adslotId);
                return null;
            }
            return raws.get(adslotId);
        }
    }
}
