/*
 * showOffers reads the completed-task records once and then checks the priority map for keys 11
 * through 15. For each key present, it either starts that channel's load, whose listener later
 * posts to the Handler under the same what value, or posts an empty list at once when the view
 * disables the channel. A key missing from the priority map, or a null map, produces no message
 * for that channel. The whole method is synchronized on the class.
 */
package com.vellator.jh.wall.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.dow.android.DOW;

import com.vellator.jh.wall.data.WallApp;
import com.vellator.jh.wall.model.AdChannel;
import com.vellator.jh.wall.model.AdRecord;
import com.vellator.jh.wall.model.ItemType;
import com.vellator.jh.wall.ui.OffwallView;
import com.lb.lbsdkwall.util.Logger;
import com.cy.cy.os.df.DiyOfferWallManager;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.shujunxsz.DevInit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OfferWallLoader {

    /**
     * onAOWLaunch runs before init, and the result is routed to the callback through
     * DuomengInitListener.
     */
    public static void initDuomeng(Context context, String prefKey, final WallCallback listener) {
        DOW.getInstance(context).onAOWLaunch();
        DOW.getInstance(context).init(prefKey, new DuomengInitListener(listener));
    }

    /**
     * The results arrive in DuomengAdListener, which filters against the completed-records map.
     */
    static void loadDuomengAds(Context context, Handler handler, AdChannel listener, final Map<String, AdRecord> map) {
        DOW.getInstance(context).getNormalAdList(context, 0, new DuomengAdListener(map, listener, handler));
    }

    public static synchronized void showOffers(OffwallView mView, Context context, Handler handler, AdChannel listener, boolean loadDuomeng) {

        Logger.logDebug("showOffer ");
        // This single map is shared by the listeners for keys 11, 12 and 13. The listeners for 14
        // and 15 do not receive it.
        Map<String, AdRecord> adRecordMap = WallApp.getInstance(context).getRecordStore().getRecordsByStatus(ItemType.TaskStatus.COMPLETED);

        Map priorityMap = listener.getPriorityMap();

        if (priorityMap != null && priorityMap.containsKey(11)) {

            if (mView.isLoadDianle()) {

                // Requests 40 items starting at page 0; DianleAdListListener posts what = 11.
                DevInit.getList(context, 0, 40, new DianleAdListListener(adRecordMap, listener, handler));
            } else {
                Logger.logDebug("点乐isLoadDianle:" + false);
                List userAdList = new ArrayList<>(1);
                Message msg = new Message();
                msg.what = 11;
                msg.obj = userAdList;
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }

        }

        // Used only when the load goes through initDuomeng.
        String prefKey = JhWallManager.getParameter(context);

        if (priorityMap != null && priorityMap.containsKey(12)) {

            if (mView.isLoadDuomeng()) {

                // When true, DOW is initialized first and the load starts from
                // DuomengInitCallback.onLoaded. When false, the list is requested directly.
                if (loadDuomeng) {
                    initDuomeng(context, prefKey, new DuomengInitCallback(context, handler, listener, adRecordMap));
                } else {
                    loadDuomengAds(context, handler, listener, adRecordMap);
                }

            } else {
                Logger.logDebug("isLoadDuomeng:" + false);
                List userAdList = new ArrayList<>(1);
                Message msg = new Message();
                msg.what = 12;
                msg.obj = userAdList;
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }
        }

        if (priorityMap != null && priorityMap.containsKey(13)) {

            if (mView.isLoadYoumi()) {

                DiyOfferWallManager.getInstance(context).onAppLaunch();
                // onAppLaunch is called before the list request, and AppSummaryListener posts what
                // = 13.
                DiyOfferWallManager.getInstance(context).loadOfferWallAdList(1, 1, 40, new AppSummaryListener(adRecordMap, listener, handler));

            } else {
                Logger.logDebug("isLoadYoumi:" + false);
                List userAdList = new ArrayList<>(1);
                Message msg = new Message();
                msg.what = 13;
                msg.obj = userAdList;
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }
        }

        if (priorityMap != null && priorityMap.containsKey(14)) {
            if (mView.isLoadWeijia()) {
                // WeijiaAdListener may post two messages, with what 14 and 17.
                LbWallManager.getAdLsit(context, new WeijiaAdListener(handler), 40, true);
            } else {
                Logger.logDebug("isLoadWeijia:" + false);
                List userAdList = new ArrayList<>(1);
                Message msg = new Message();
                msg.what = 14;
                msg.obj = userAdList;
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }

        }

        if (priorityMap != null && priorityMap.containsKey(15)) {
            if (mView.isLoadBaidu()) {

                com.baidu.mobads.appoffers.a_2.a(context, JhWallManager.getParameter(context));

                String appId = JhWallManager.getBaiduAppId(context);
                String key = JhWallManager.getBaiduKey(context);
                // BaiduAdListener receives the outcome and posts what = 15.
                com.baidu.mobads.appoffers.b.b_2 loader = new com.baidu.mobads.appoffers.b.b_2(context, appId, key, new BaiduAdListener(listener, context, handler));
                loader.a(40);
            } else {
                Logger.logDebug("isLoadBaidu:" + false);
                List userAdList = new ArrayList<>(1);
                Message msg = new Message();
                msg.what = 15;
                msg.obj = userAdList;
                msg.arg1 = 0;
                handler.sendMessage(msg);

            }

        }

    }

}
