/*
 * Stand-in for the channel-15 offer-wall SDK's offer-list loader (an ad service that can't be
 * had here): a(int) asks the stand-in's server (appoffers.example) for its offers and answers the
 * list, or the error, on the main looper.
 */
package com.baidu.mobads.appoffers.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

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
    public void a(final int count) {
        if (listener == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<c> offers = new ArrayList<c>();
                String error = null;
                try {
                    JSONObject answer = new JSONObject(c.get("/list", "appId", appId, "appKey", appKey, "count", String.valueOf(count)));
                    JSONArray list = answer.getJSONArray("msg");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject o = list.getJSONObject(i);
                        offers.add(new c(o.getString("name"), o.getString("desc"), o.getString("reward"), o.getString("icon"),
                                o.getInt("sizeKb"), o.getDouble("points"), o.getString("pkg"), o.getString("url")));
                    }
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final String failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            listener.a(offers);
                        } else {
                            listener.a(failure);
                        }
                    }
                });
            }
        }).start();
    }
}
