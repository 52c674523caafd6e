package com.vellator.jh.wall.manager;

import android.os.Handler;
import android.os.Message;

import com.vellator.jh.wall.model.ItemType;
import com.vellator.jh.wall.model.WallAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds channel-14 WallAds and splits them into a main list, sent as 14, and a second list, sent
 * as 17.
 */
class WeijiaAdListener implements com.lb.lbsdkwall.manager.c {
    private final Handler handler;

    WeijiaAdListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void a(List ads) {

        if (ads != null) {

            List userAdList = new ArrayList();

            List scrollAdList = new ArrayList();
            for (Object item : ads) {

                com.lb.lbsdkwall.b.a_2 origin = (com.lb.lbsdkwall.b.a_2) item;

                String name = origin.k();
                name = name.replace("[", "(");
                name = name.replace("]", ")");

                String shortName = name.replaceAll("（\\w+）", "").replaceAll("【.*】", "");

                WallAd ad = new WallAd();
                ad.setCategory(0);
                ad.setClickCount(origin.s());
                ad.setRank((short) 14);
                ad.setWeight(origin.G());
                ad.setTag(String.valueOf(origin.s()));
                ad.setPackageName(origin.n());
                ad.setDescription(origin.l());
                ad.setName(shortName);
                ad.setStartDate(origin.q());
                ad.setUrl(origin.t());

                Map entryMap = origin.i();
                if (entryMap != null) {
                    // The rate comes from the stage stored under key 2. If there is no map or no
                    // entry, the rate stays unset.
                    com.lb.lbsdkwall.b.c appStage = (com.lb.lbsdkwall.b.c) entryMap.get(2);
                    if (appStage != null) {
                        ad.setRate(appStage.h());
                    }
                }

                // Level is COMPLETED only when j() is 1 and J() is 0. Ads are not filtered by
                // level here.
                if (origin.j() == 1
                        && origin.J() == 0) {
                    ad.setLevel(ItemType.TaskStatus.COMPLETED);
                } else {
                    ad.setLevel(ItemType.TaskStatus.STARTED);
                }

                ad.setEndDate(origin.r());
                ad.setIconUrl(origin.m());
                ad.setScore(origin.u());
                ad.setRatio(origin.z());
                ad.setReward(origin.v());

                ad.setDetail(origin);

                // Entries with J() equal to 2 go only to the second list.
                if (origin.J() == 2) {
                    scrollAdList.add(ad);
                } else {
                    userAdList.add(ad);
                }


            }

            Message msg = new Message();
            msg.what = 14;
            msg.obj = userAdList;
            msg.arg1 = 0;
            handler.sendMessage(msg);

            // Message 17 is sent after 14, and only when its list is not empty.
            if (scrollAdList.size() > 0) {
                Message msg1 = new Message();
                msg1.what = 17;
                msg1.obj = scrollAdList;
                msg1.arg1 = 0;
                handler.sendMessage(msg1);
            }

            return;
        }

        // A null list gets an empty 14 reply.
        List userAdList = new ArrayList<>(1);
        Message msg = new Message();
        msg.what = 14;
        msg.obj = userAdList;
        msg.arg1 = 0;
        handler.sendMessage(msg);
    }

    @Override
    public void a(String msg) {
        List userAdList = new ArrayList<>(1);
        Message message = new Message();
        message.what = 14;
        message.obj = userAdList;
        message.arg1 = 0;
        handler.sendMessage(message);
    }
}
