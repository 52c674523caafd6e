/*
 * Turns the summary list from AppSummaryDataInterface into WallAd items and posts them to the
 * shared Handler as one message with what = 13 and arg1 = 0. Each summary's numeric task status is
 * mapped to an ItemType.TaskStatus. Entries are skipped when they are completed, failed, coded 4,
 * have no size, are already recorded as completed in the map, or are blacklisted. Points are
 * rescaled with JhWallManager.getPoint only after those filters pass. Both failure callbacks post
 * the same message shape with an empty list, so the receiver handles success and failure alike.
 */
package com.vellator.jh.wall.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.vellator.jh.wall.model.AdChannel;
import com.vellator.jh.wall.model.ItemType;
import com.vellator.jh.wall.model.WallAd;
import com.lb.lbsdkwall.util.Logger;
import com.cy.cy.os.df.AppExtraTaskObjectList;
import com.cy.cy.os.df.AppSummaryDataInterface;
import com.cy.cy.os.df.AppSummaryObject;
import com.cy.cy.os.df.AppSummaryObjectList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AppSummaryListener implements AppSummaryDataInterface {

    /**
     * Completed-task records passed in by OfferWallLoader.showOffers; only read, through
     * WallTaskChecker, to drop ads already done.
     */
    private final Map map;
    /**
     * Used here only for the blacklist lookup under rank 13.
     */
    private final AdChannel listener;
    private final Handler handler;

    AppSummaryListener(Map map, AdChannel listener, Handler handler) {
        this.map = map;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void onLoadAppSumDataSuccess(Context context, AppSummaryObjectList appSummaryObjectList) {

        List userAdList = new ArrayList();

        // A null or empty list skips the loop, and an empty list is still posted below.
        if (appSummaryObjectList != null && appSummaryObjectList.size() > 0) {

            for (int i = 0; i < appSummaryObjectList.size(); i++) {
                AppSummaryObject summaryObject = appSummaryObjectList.get(i);

                String steps = summaryObject.getTaskSteps();

                // Every switch branch overwrites this starting value, and any unknown code falls
                // to PENDING.
                int status = ItemType.TaskStatus.STARTED;
                switch (summaryObject.getAdTaskStatus()) {
                    case 0:
                        status = ItemType.TaskStatus.PENDING;
                        break;
                    case 1:
                        status = ItemType.TaskStatus.STARTED;
                        break;
                    case 2:
                        status = ItemType.TaskStatus.COMPLETED;
                        break;
                    case 3:
                        status = ItemType.TaskStatus.FAILED;
                        break;
                    default:
                        status = ItemType.TaskStatus.PENDING;
                        break;
                }

                // Code 2 maps to COMPLETED and code 3 to FAILED, so both are skipped. Code 4 falls
                // to the default PENDING and needs its own check here.
                if (status == ItemType.TaskStatus.COMPLETED
                        || summaryObject.getAdTaskStatus() == 4
                        || status == ItemType.TaskStatus.FAILED) {
                    continue;
                }

                // Skips a null or empty size; this also keeps the replace on size further down
                // from running on null.
                if (TextUtils.isEmpty(summaryObject.getAppSize())) {
                    continue;
                }


                String name = summaryObject.getAppName();
                name = name.replace("[", "(");
                name = name.replace("]", ")");

                // The first pattern removes full-width parentheses around ASCII word characters,
                // and the greedy second removes from the first 【 to the last 】. For example,
                // "Game【Hot】（VIP）" becomes "Game", while "[X]" stays as "(X)".
                String shortName = name.replaceAll("（\\w+）", "").replaceAll("【.*】", "");

                int points = summaryObject.getPoints();

                // the running total is truncated to int after each extra task
                int totalUserPoints = points;
                // Holds only the first extra task's points and stays 0 when there are no extra
                // tasks.
                double points0_5 = 0;

                AppExtraTaskObjectList lists = summaryObject.getExtraTaskList();
                if (lists != null && lists.size() > 0) {
                    for (int j = 0; j < lists.size(); j++) {
                        double extraPoint = lists.get(j).getPoints();
                        // For example, 100 points with extras of 2.5 and 2.5 gives 102, then 104,
                        // not 105.
                        totalUserPoints += extraPoint;

                        if (j == 0) {
                            points0_5 = extraPoint;
                        }

                    }
                }

                WallAd ad = new WallAd();
                ad.setCategory(0);
                ad.setRank((short) 13);
                ad.setWeight(JhWallManager.getPoint(totalUserPoints));
                ad.setRate(JhWallManager.getPoint(points0_5));
                // The ad id is kept in clickCount.
                ad.setClickCount(summaryObject.getAdId());

                String size = summaryObject.getAppSize();
                size = size.replace("M", "MB");
                // Fields are repurposed: the icon URL goes into description, the slogan into url
                // and the package name into iconUrl. The completed-task check therefore matches on
                // package name and slogan.
                ad.setDescription(summaryObject.getIconUrl());
                ad.setName(shortName);
                ad.setStartDate(size);
                ad.setUrl(summaryObject.getAdSlogan());
                ad.setEndDate(String.valueOf(summaryObject.getVersionCode()));
                ad.setIconUrl(summaryObject.getPackageName());
                ad.setSummary(summaryObject);
                ad.setReward(steps);
                // The raw points are stored first and replaced by the scaled value only after the
                // filters.
                ad.setScore(points);

                if (WallTaskChecker.isTaskCompleted(map, ad.getIconUrl(), ad.getUrl())) {
                    continue;
                }

                if (JhWallManager.isControlBlackMenu()
                        && listener.isBlacklisted(ad.getName(), 13)) {
                    continue;
                }

                ad.setScore(JhWallManager.getPoint(points));

                // Set only when extra tasks raised the total; for example, 104 − 100 scales 4 into
                // the ratio.
                if (totalUserPoints > points) {
                    int extraPoints = totalUserPoints - points;
                    ad.setRatio(JhWallManager.getPoint(extraPoints));
                }

                // After the earlier continue statements, only STARTED or PENDING items get this
                // far.
                if (ItemType.TaskStatus.STARTED == status
                        || ItemType.TaskStatus.PENDING == status) {
                    userAdList.add(ad);
                }


            }
        }


        // Posted even when every entry was filtered out.
        Message msg = new Message();
        msg.what = 13;
        msg.obj = userAdList;
        msg.arg1 = 0;
        this.handler.sendMessage(msg);

    }

    @Override
    public void onLoadAppSumDataFailed() {
        Logger.logDebug("加载失败广告3");
        List userAdList = new ArrayList<>(1);
        Message msg = new Message();
        msg.what = 13;
        msg.obj = userAdList;
        msg.arg1 = 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onLoadAppSumDataFailedWithErrorCode(int i) {
        // The error code is ignored, and the reply matches onLoadAppSumDataFailed.
        List userAdList = new ArrayList<>(1);
        Message msg = new Message();
        msg.what = 13;
        msg.obj = userAdList;
        msg.arg1 = 0;
        handler.sendMessage(msg);
    }
}
