/*
 * Connects the end of DOW initialization to the ad load. onLoaded starts
 * OfferWallLoader.loadDuomengAds with the context, handler, listener and completed-records map
 * captured at construction. onFailed posts an empty list with what = 12, so the Handler still gets
 * a reply for this channel when initialization fails.
 */
package com.vellator.jh.wall.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellator.jh.wall.model.AdChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class DuomengInitCallback implements WallCallback {
    private final Context context;
    private final Handler handler;
    private final AdChannel listener;
    private final Map adMap;

    DuomengInitCallback(Context context, Handler handler, AdChannel listener, Map adMap) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
        this.adMap = adMap;
    }

    @Override
    public void onLoaded() {
        OfferWallLoader.loadDuomengAds(context, handler, listener, adMap);
    }

    @Override
    public void onFailed() {
        List userAdList = new ArrayList<>(1);
        Message message = new Message();
        message.what = 12;
        message.obj = userAdList;
        message.arg1 = 0;
        handler.sendMessage(message);
    }
}
