/*
 * Handles the result callback for the offer list loaded through b_2. It removes duplicates by the
 * value of g(), builds rank-15 WallAd items and applies the black and white lists. Items not
 * marked as installed get scaled points and are registered in the static
 * BaiduOfferMapHolder.baiduOfferMap, keyed by package name. The list is posted with what = 15. The
 * error callback posts an empty list with the same what.
 */
package com.vellator.jh.wall.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellator.jh.wall.data.WallApp;
import com.vellator.jh.wall.model.AdChannel;
import com.vellator.jh.wall.model.ItemType;
import com.vellator.jh.wall.model.WallAd;
import com.lb.lbsdkwall.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class BaiduAdListener implements com.baidu.mobads.appoffers.b.b_2.b_3 {
    private final AdChannel listener;
    private final Context context;
    private final Handler handler;

    BaiduAdListener(AdChannel listener, Context context, Handler handler) {
        this.listener = listener;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void a(List<com.baidu.mobads.appoffers.b.c> list) {
        int count = list.size();

        Logger.logDebug("baidu load count:" + count);
        List userAdList = new ArrayList(count);

        // Clearing and then replacing the static map means it holds only this load's offers, and
        // anyone holding the old reference sees it emptied.
        if (BaiduOfferMapHolder.baiduOfferMap != null) {
            BaiduOfferMapHolder.baiduOfferMap.clear();
        }

        BaiduOfferMapHolder.baiduOfferMap = new HashMap<>(count);

        // Package names already taken, so the first entry for a package wins and later duplicates
        // are skipped.
        List packs = new ArrayList();
        for (int i = 0; i < count; i++) {

            com.baidu.mobads.appoffers.b.c ad1 = list.get(i);

            String packageName = ad1.g();
            if (packs.contains(packageName)) {
                continue;
            }

            packs.add(packageName);

            String name = ad1.a();
            name = name.replace("[", "(");
            name = name.replace("]", ")");

            String shortName = name.replaceAll("（\\w+）", "").replaceAll("【.*】", "");

            WallAd ad = new WallAd();
            ad.setCategory(0);
            ad.setWeight(ad1.f());
            ad.setDescription(ad1.d());
            ad.setName(shortName);
            int sizeKb = ad1.e();
            // The value is divided as KB with integer division, so 1500 gives "1MB" and 900 gives
            // "0MB".
            ad.setStartDate(String.format("%dMB", sizeKb / 1024));
            ad.setUrl(ad1.b());
            ad.setLevel(ItemType.TaskStatus.STARTED);
            ad.setIconUrl(packageName);
            ad.setScore(ad1.f());
            ad.setReward(ad1.c());
            ad.setRank((short) 15);
            ad.setDelegate(ad1);


            // With the control flag on, an ad must be both not blacklisted and whitelisted. With
            // it off, neither list is checked.
            if (JhWallManager.isControlBlackMenu()) {
                if (listener.isBlacklisted(ad.getName(), 15)) {
                    continue;
                }

                if (!listener.isWhitelisted(ad.getName(), 15)) {
                    continue;
                }
            }

            String key = String.format("install%s", ad.getIconUrl());
            // Added before the install check, so installed apps are still posted.
            userAdList.add(ad);

            // The preference key is "install" followed by the package name.
            String pref = WallApp.getInstance(context).getValue(key);

            // already installed apps stay listed but keep raw points and are not mapped
            if ("true".equals(pref)) {
                continue;
            }

            // Scaling and registration in the map happen only for apps not marked installed.
            ad.setScore(JhWallManager.getPoint(ad.getScore()));
            ad.setWeight(JhWallManager.getPoint(ad.getWeight()));
            BaiduOfferMapHolder.baiduOfferMap.put(ad.getIconUrl(), ad1);
        }

        Message msg = new Message();
        msg.what = 15;
        msg.obj = userAdList;
        msg.arg1 = 0;
        handler.sendMessage(msg);
    }

    @Override
    public void a(String s) {
        Logger.logDebug("errorMessage:" + s);
        List userAdList = new ArrayList<>(1);
        Message msg = new Message();
        msg.what = 15;
        msg.obj = userAdList;
        msg.arg1 = 0;
        handler.sendMessage(msg);
    }
}
