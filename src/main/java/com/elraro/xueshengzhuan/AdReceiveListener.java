/*
 * Turns one ad delivered by the ad SDK into an entry of the activity's huodongItems list and then
 * rebuilds the activity's grid. The JSON fields become the url, title, picId and subtitle keys
 * that ExchangeLinkClickListener later reads. The type and external values are copied from the
 * first ExamRecord in the list given at construction. A parsed ad, a parse failure and a failed
 * request all end in setupHuodongGrid, so the grid is built whether or not an ad arrived.
 */
package com.elraro.xueshengzhuan;

import com.talrevex.tuia.sdk.NsAdListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.elraro.xueshengzhuan.entity.ExamRecord;

class AdReceiveListener implements NsAdListener {
    final ActExchange activity;
    private final List ads;

    AdReceiveListener(ActExchange activity, List ads) {
        this.activity = activity;
        this.ads = ads;
    }

    @Override
    public void onReceiveAd(String data) {
        try {
            JSONObject jobObj = new JSONObject(data);
            String click_url = jobObj.optString("click_url");
            String img_url = jobObj.optString("img_url");
            String ad_title = jobObj.optString("ad_title");
            String description = jobObj.optString("description");
            // The ads list must hold at least one ExamRecord. Its external value decides whether
            // the ad later opens in another app or in ActXHJ.
            ExamRecord record = (ExamRecord) this.ads.get(0);
            String type = record.getType();
            String external = record.getExternal();
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", type);
            map.put("picId", img_url);
            map.put("title", ad_title);
            map.put("url", click_url);
            map.put("subtitle", description);
            map.put("finish", "0");
            map.put("external", external);
            this.activity.huodongItems.add(map);
            this.activity.setupHuodongGrid();
        } catch (JSONException e) {
            e.printStackTrace();
            this.activity.setupHuodongGrid();
        }
    }

    @Override
    public void onFailedToReceiveAd() {
        this.activity.setupHuodongGrid();
    }
}
