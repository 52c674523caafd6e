/*
 * Converts the AppItem list from AdListCallback into rank-14 WallAd items with raw points and no
 * completed-task, blacklist or scaling filters. Items whose ad type is 2 go to a separate list.
 * The main list is always posted with what = 14, and the separate list is posted with what = 17
 * only when it is non-empty. A null list or onError posts an empty list with what = 14.
 */
package com.vellator.jh.wall.manager;

import android.os.Handler;
import android.os.Message;

import com.vellator.jh.wall.model.ItemType;
import com.vellator.jh.wall.model.WallAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class WeijiaAdListener implements com.lb.lbsdkwall.manager.AdListCallback {
    private final Handler handler;

    WeijiaAdListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdListLoaded(List<com.lb.lbsdkwall.model.AppItem> ads) {

        if (ads != null) {

            List userAdList = new ArrayList();

            List scrollAdList = new ArrayList();
            for (Object item : ads) {

                com.lb.lbsdkwall.model.AppItem origin = (com.lb.lbsdkwall.model.AppItem) item;

                String name = origin.getAppName();
                name = name.replace("[", "(");
                name = name.replace("]", ")");

                // The first pattern removes full-width parentheses around ASCII word characters,
                // and the greedy second removes everything from the first 【 to the last 】.
                String shortName = name.replaceAll("（\\w+）", "").replaceAll("【.*】", "");

                WallAd ad = new WallAd();
                ad.setCategory(0);
                ad.setClickCount(origin.getAppId());
                ad.setRank((short) 14);
                ad.setWeight(origin.getTotalPoint());
                // The app id is stored twice, as a number in clickCount and as text in tag.
                ad.setTag(String.valueOf(origin.getAppId()));
                ad.setPackageName(origin.getDownUrl());
                ad.setDescription(origin.getAppIcon());
                ad.setName(shortName);
                ad.setStartDate(origin.getAppSize());
                ad.setUrl(origin.getAdTitle());

                // The rate comes from the stage stored under key 2. If the map or that entry is
                // missing, the rate is left unset.
                Map entryMap = origin.getEntryMap();
                if (entryMap != null) {
                    com.lb.lbsdkwall.model.AppStage appStage = (com.lb.lbsdkwall.model.AppStage) entryMap.get(2);
                    if (appStage != null) {
                        ad.setRate(appStage.getPoints());
                    }
                }

                // Level is COMPLETED only when getInstallCount() is 1 and getAdType() is 0. Ads are not filtered by
                // level here.
                if (origin.getInstallCount() == 1
                        && origin.getAdType() == 0) {
                    ad.setLevel(ItemType.TaskStatus.COMPLETED);
                } else {
                    ad.setLevel(ItemType.TaskStatus.STARTED);
                }

                ad.setEndDate(origin.getAppVersion());
                ad.setIconUrl(origin.getPackageName());
                // Score and ratio are copied raw from the install and base points.
                ad.setScore(origin.getInstallPoint());
                ad.setRatio(origin.getBasePoint());
                ad.setReward(origin.getInstallHowDo());

                ad.setDetail(origin);

                // Entries with getAdType() equal to 2 go only to the second list.
                if (origin.getAdType() == 2) {
                    scrollAdList.add(ad);
                } else {
                    userAdList.add(ad);
                }


            }

            // The main list is sent before the second list, so the Handler receives 14 ahead of
            // 17.
            Message msg = new Message();
            msg.what = 14;
            msg.obj = userAdList;
            msg.arg1 = 0;
            handler.sendMessage(msg);

            if (scrollAdList.size() > 0) {
                Message msg1 = new Message();
                msg1.what = 17;
                msg1.obj = scrollAdList;
                msg1.arg1 = 0;
                handler.sendMessage(msg1);
            }

            // Returns so the empty-list reply below is sent only when ads is null.
            return;
        }

        List userAdList = new ArrayList<>(1);
        Message msg = new Message();
        msg.what = 14;
        msg.obj = userAdList;
        msg.arg1 = 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(String msg) {
        List userAdList = new ArrayList<>(1);
        Message message = new Message();
        message.what = 14;
        message.obj = userAdList;
        message.arg1 = 0;
        handler.sendMessage(message);
    }
}
