/*
 * Saves the click URL of a received non-standard ad under "tuiya_url" in app state, or an empty
 * string when no ad arrives.
 */
package com.elraro.xueshengzhuan.redpacket;

import com.talrevex.tuia.sdk.NsAdListener;

import org.json.JSONException;
import org.json.JSONObject;

class TuiaAdListener implements NsAdListener {

    final NonStandardAdManager manager;

    TuiaAdListener(NonStandardAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceiveAd(String text) {
        try {
            JSONObject jobj = new JSONObject(text);
            // optString returns an empty string when click_url is absent; malformed JSON is only
            // printed, which leaves the previous value in place.
            String url = jobj.optString("click_url");
            manager.appState.appContext.setString("tuiya_url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailedToReceiveAd() {
        manager.appState.appContext.setString("tuiya_url", "");
    }
}
