/*
 * Maps each DailyTask from AdGroupCallback to a rank-14 WallAd. It sets the level from the sort
 * key and forwards only entries whose sort key is 0 or -1, posting them with what = 1004. For
 * example, a sort key of 0 is forwarded as STARTED, -1 is forwarded as PENDING, and 5 is dropped.
 * onError posts an empty list with the same what.
 */
package com.vellator.jh.wall.manager;

import android.os.Handler;
import android.os.Message;

import com.vellator.jh.wall.model.ItemType;
import com.vellator.jh.wall.model.WallAd;

import java.util.ArrayList;
import java.util.List;

class LbAdListForwarder implements com.lb.lbsdkwall.manager.AdGroupCallback {
    private final Handler handler;

    LbAdListForwarder(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdGroupsLoaded(List<com.lb.lbsdkwall.model.DailyTask> adGroups) {

        List userAdList = new ArrayList();

        for (Object item : adGroups) {
            com.lb.lbsdkwall.model.DailyTask origin = (com.lb.lbsdkwall.model.DailyTask) item;

            WallAd ad = new WallAd();

            ad.setRank((short) 14);
            // The weight and bonus are copied raw, with no JhWallManager.getPoint scaling.
            ad.setWeight(origin.getAllPoint());
            ad.setTag(origin.getRemark());
            // The app id is kept in clickCount.
            ad.setClickCount(origin.getAppId());
            ad.setRetainCount(origin.getProgressCount());
            ad.setDescription(origin.getAppIcon());
            ad.setName(origin.getAppName());
            ad.setStartDate(origin.getAppSize());
            ad.setUrl(origin.getAdTitle());
            ad.setEndDate(origin.getAppVersion());
            ad.setIconUrl(origin.getPackageName());
            ad.setBonus(origin.getPointSum());
            ad.setTitle(origin.getNote());
            // The download URL goes into packageName, while the real package name is in iconUrl.
            ad.setPackageName(origin.getDownUrl());
            ad.setSubtitle(origin.getExtraJson());

            // Level is PENDING unless getSortKey() returns 0, in which case it is STARTED.
            int status = ItemType.TaskStatus.PENDING;

            if (origin.getSortKey() == 0) {
                status = ItemType.TaskStatus.STARTED;
            }

            ad.setLevel(status);

            // Only entries whose getSortKey() is 0 or -1 are forwarded. Any other value drops the ad even
            // though it was fully built.
            if (origin.getSortKey() == 0
                    || origin.getSortKey() == -1) {
                // The source DailyTask is attached only to forwarded ads.
                ad.setChannel(origin);
                userAdList.add(ad);
            }

        }

        // Posted even when no entry qualified.
        Message msg = new Message();
        msg.what = 1004;
        msg.obj = userAdList;
        msg.arg1 = 0;
        this.handler.sendMessage(msg);

    }

    @Override
    public void onError(String message) {
        List userAdList = new ArrayList<>(1);
        Message msg = new Message();
        msg.what = 1004;
        msg.obj = userAdList;
        msg.arg1 = 0;
        this.handler.sendMessage(msg);
    }
}
