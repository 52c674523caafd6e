/*
 * Converts the map-based ad list from GetAdListListener into rank-11 WallAd items and posts them
 * to the Handler with what = 11. Entries with an empty size are removed from the caller's list.
 * Points come from the "tasks" JSON array and the top-level "number", and the weight comes from
 * "total_number". Ads found in the completed-records map are marked COMPLETED and dropped, and the
 * rest pass the blacklist before being posted. A failure posts an empty list with the same what.
 */
package com.vellator.jh.wall.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.vellator.jh.wall.model.AdChannel;
import com.vellator.jh.wall.model.ItemType;
import com.vellator.jh.wall.model.WallAd;
import com.lb.lbsdkwall.util.Logger;
import com.vellator.jh.wall.util.StringUtil;
import com.lb.lbsdkwall.util.ValueUtils;
import com.shujunxsz.GetAdListListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class DianleAdListListener implements GetAdListListener {
    /**
     * Completed-task records from OfferWallLoader.showOffers, checked by package name and the
     * "text" value.
     */
    private final Map map;
    private final AdChannel listener;
    private final Handler handler;

    DianleAdListListener(Map map, AdChannel listener, Handler handler) {
        this.map = map;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void getAdListSucceeded(List list) {

        List userAdList = new ArrayList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Map detail = (Map) list.get(i);

                // Removes the entry from the caller's list and steps i back, so the element that
                // shifts into index i is not skipped.
                if (TextUtils.isEmpty(detail.get("size").toString())) {
                    list.remove(detail);
                    i--;
                    continue;
                }

                String name = detail.get("name").toString();
                name = name.replace("[", "(");
                name = name.replace("]", ")");

                String shortName = name.replaceAll("（\\w+）", "").replaceAll("【.*】", "");

                WallAd ad = new WallAd();
                ad.setCategory(0);
                ad.setRank((short) 11);
                ad.setExtras(detail);
                // The "seq" value is parsed outside the try, so a non-numeric value throws
                // NumberFormatException out of this callback.
                ad.setClickCount(Integer.parseInt(detail.get("seq").toString()));
                ad.setDescription(detail.get("icon").toString());
                ad.setName(shortName);
                ad.setStartDate(detail.get("size").toString());
                ad.setEndDate(detail.get("ver").toString());
                ad.setIconUrl(detail.get("pack_name").toString());
                ad.setPrice(detail.get("description").toString());
                ad.setAppId(detail.get("thumbnail").toString());
                ad.setReward(StringUtil.cleanText(detail.get("setup_tips").toString()));

                // Becomes the scaled weight of ads that are listed, and stays 0 when
                // "total_number" is absent.
                float days = 0;
                double points = 0;
                // If parsing fails, the ad keeps whatever was summed before the failure and is
                // still processed.
                try {
                    if (detail.containsKey("total_number")) {
                        days = ValueUtils.toFloat(detail.get("total_number"));
                    }

                    JSONArray array = new JSONArray(detail.get("tasks").toString());
                    if (array != null
                            && array.length() > 0) {
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject task = array.getJSONObject(j);
                            // For example, step_rmb values of 1.5 and 0.5 give points 2.0 and a
                            // rate of getPoint(1.5). A missing step_rmb makes optDouble return
                            // NaN, which then spreads into points.
                            float commission = (float) task.optDouble("step_rmb");
                            points += commission;

                            if (j == 0) {
                                ad.setRate(JhWallManager.getPoint(commission));
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The score comes from the top-level "number" and is independent of the task sum.
                ad.setScore(JhWallManager.getPoint(ValueUtils.toDouble(detail.get("number"))));

                ad.setRatio(JhWallManager.getPoint(points));
                ad.setUrl(detail.get("text").toString());

                // Ads marked here are excluded by the level check that follows.
                if (WallTaskChecker.isTaskCompleted(map, ad.getIconUrl(), ad.getUrl())) {
                    ad.setLevel(ItemType.TaskStatus.COMPLETED);
                }

                if (ad.getLevel() != ItemType.TaskStatus.COMPLETED) {

                    if (JhWallManager.isControlBlackMenu()
                            && listener.isBlacklisted(ad.getName(), 11)) {
                        continue;
                    }

                    // The weight is set only on ads that will actually be listed.
                    ad.setWeight(JhWallManager.getPoint(days));

                    userAdList.add(ad);
                }

            }
        }

        Message msg = new Message();
        msg.what = 11;
        msg.obj = userAdList;
        msg.arg1 = 0;
        handler.sendMessage(msg);

    }

    @Override
    public void getAdListFailed(String error) {
        Logger.logDebug("点乐:" + error);
        List userAdList = new ArrayList<>(1);
        Message msg = new Message();
        msg.what = 11;
        msg.obj = userAdList;
        msg.arg1 = 0;
        handler.sendMessage(msg);
    }
}
