/*
 * Converts the ad maps delivered to DataListener.onResponse into rank-12 WallAd items and posts
 * them with what = 12. Entries with an empty size are removed from the caller's list. The score is
 * taken from the first task's "point" and the weight from the top-level "point", and both are
 * scaled. Ads found in the completed-records map or the blacklist are skipped. The ratio is the
 * scaled weight minus the scaled score when that difference is positive. onError posts an empty
 * list with the same what.
 */
package com.vellator.jh.wall.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.dow.android.listener.DataListener;

import com.vellator.jh.wall.model.AdChannel;
import com.vellator.jh.wall.model.WallAd;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class DuomengAdListener implements DataListener{
    private final Map map;
    private final AdChannel listener;
    private final Handler handler;

    DuomengAdListener(Map map, AdChannel listener, Handler handler) {
        this.map = map;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void onResponse(Object... objects) {
        Logger.logDebug("initDuomeng onSuccess");

        List userAdList = new ArrayList();
        if (objects != null) {

            // Only the first varargs element is read, and it is expected to be the ad list.
            List ads = (List) objects[0];
            if (ads != null) {
                for (int i = 0; i < ads.size(); i++) {
                    Map detail = (Map) ads.get(i);

                    // Removes the entry from the caller's list and steps i back so the next
                    // element is not skipped.
                    if (TextUtils.isEmpty(detail.get("size").toString())) {
                        ads.remove(detail);
                        i--;
                        continue;
                    }

                    String name = detail.get("name").toString();
                    name = name.replace("[", "(");
                    name = name.replace("]", ")");

                    String shortName = name.replaceAll("（\\w+）", "").replaceAll("【.*】", "");
                    WallAd ad = new WallAd();
                    ad.setCategory(0);
                    ad.setRank((short) 12);
                    // The raw ad map is kept in headers.
                    ad.setHeaders(detail);
                    ad.setClickCount(Integer.parseInt(detail.get("id").toString()));
                    ad.setDescription(detail.get("logo").toString());
                    ad.setName(shortName);
                    ad.setStartDate(detail.get("size").toString().replace("M", "MB"));
                    ad.setUrl(detail.get("brife_desc").toString());
                    ad.setEndDate(detail.get("ver").toString());
                    ad.setIconUrl(detail.get("pack_name").toString());
                    ad.setPrice(detail.get("description").toString());
                    ad.setReward(detail.get("setup_tips").toString());

                    // Only the first task's integer "point" is used. A parse failure is swallowed,
                    // leaving the score unset here.
                    String tasks = detail.get("tasks").toString();
                    JSONArray array = null;
                    try {
                        array = new JSONArray(tasks);

                        if (array != null
                                && array.length() > 0 ) {

                            if (array.length() > 0) {
                                JSONObject task = array.getJSONObject(0);
                                ad.setScore((double) task.optInt("point"));
                            }

                        }
                    } catch (Exception e) {
                    }

                    // Completed-task matching uses the package name and the "brife_desc" value.
                    if (WallTaskChecker.isTaskCompleted(map, ad.getIconUrl(), ad.getUrl())) {
                        continue;
                    }


                    if (JhWallManager.isControlBlackMenu()
                            && listener.isBlacklisted(ad.getName(), 12)) {
                        continue;
                    }

                    // The top-level point becomes the weight, and the raw first-task score is
                    // scaled right after.
                    double adPoints = ValueUtils.toDouble(detail.get("point"));
                    adPoints = JhWallManager.getPoint(adPoints);
                    ad.setWeight(adPoints);
                    ad.setScore(JhWallManager.getPoint(ad.getScore()));

                    double ratio = 0;
                    // For example, a scaled weight of 30 and score of 10 give a ratio of 20. When
                    // the weight is not larger, the ratio is left unset.
                    if (ad.getWeight() > ad.getScore()) {
                        ratio = ad.getWeight() - ad.getScore();
                        ad.setRatio(ratio);
                    }

                    userAdList.add(ad);
                }
            }
        }

        Message msg = new Message();
        msg.what = 12;
        msg.obj = userAdList;
        msg.arg1 = 0;
        handler.sendMessage(msg);

    }

    @Override
    public void onError(String msg) {
        // The message text is ignored, and an empty list is posted so the receiver still gets a
        // what = 12 reply.
        List userAdList = new ArrayList<>(1);

        Message message = new Message();
        message.what = 12;
        message.obj = userAdList;
        message.arg1 = 0;
        handler.sendMessage(message);
    }
}
