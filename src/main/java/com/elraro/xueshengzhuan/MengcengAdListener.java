/*
 * Receives the result of an ad request and decides how the home banner shows. A received ad's JSON
 * fields fill the first entry of the list passed in, which is then appended to bannerItems. On
 * failure or bad JSON, the existing banner items are shown if there are any; otherwise the
 * container is hidden. Each path stores the resulting banner height, or 0, under mengcengAddH.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.talrevex.tuia.sdk.NsAdListener;
import com.elraro.xueshengzhuan.entity.ExamRecord;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class MengcengAdListener implements NsAdListener {
    final ActHome home;
    /**
     * Must hold at least one ExamRecord, since onReceiveAd fills and adds its first element.
     */
    private final List ads;

    MengcengAdListener(ActHome actHome, List list) {
        this.home = actHome;
        this.ads = list;
    }

    @Override
    public void onFailedToReceiveAd() {
        if (this.home.bannerItems.size() > 0) {
            this.home.setupBanner();
            this.home.baseObj.appContext.setInt("mengcengAddH", this.home.bannerHeight);
            return;
        }
        // The container takes no space.
        this.home.bannerContainer.setVisibility(View.GONE);
        this.home.baseObj.appContext.setInt("mengcengAddH", 0);
    }

    @Override
    public void onReceiveAd(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            str = jSONObject.optString("click_url");
            ExamRecord examRecord = (ExamRecord) this.ads.get(0);
            // Fields cross over: click_url is stored via setTitle and ad_title via setCode.
            // optString turns any missing key into an empty string rather than failing.
            examRecord.setTitle(str);
            examRecord.setCode(jSONObject.optString("ad_title"));
            examRecord.setUrl(jSONObject.optString("img_url"));
            examRecord.setRemark(jSONObject.optString("description"));
            this.home.bannerItems.add(examRecord);
            this.home.setupBanner();
            this.home.baseObj.appContext.setInt("mengcengAddH", this.home.bannerHeight);
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.home.bannerItems.size() > 0) {
                this.home.setupBanner();
                this.home.baseObj.appContext.setInt("mengcengAddH", this.home.bannerHeight);
                return;
            }
            this.home.bannerContainer.setVisibility(View.GONE);
            this.home.baseObj.appContext.setInt("mengcengAddH", 0);
        }
    }
}
