package com.vellator.jh.wall.manager;

import android.os.Handler;
import android.os.Message;

import com.vellator.jh.wall.model.ItemType;
import com.vellator.jh.wall.model.WallAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts each entry from the list callback into a WallAd and reports the result to the handler
 * as message 1004, with arg1 always 0.
 */
class LbAdListForwarder implements com.lb.lbsdkwall.manager.d {
    private final Handler handler;

    LbAdListForwarder(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void a(List adGroups) {

        List userAdList = new ArrayList();

        for (Object item : adGroups) {
            com.lb.lbsdkwall.b.d origin = (com.lb.lbsdkwall.b.d) item;

            WallAd ad = new WallAd();

            ad.setRank((short) 14);
            ad.setWeight(origin.s());
            ad.setTag(origin.D());
            ad.setClickCount(origin.E());
            ad.setRetainCount(origin.w());
            ad.setDescription(origin.h());
            ad.setName(origin.g());
            ad.setStartDate(origin.m());
            ad.setUrl(origin.o());
            ad.setEndDate(origin.n());
            ad.setIconUrl(origin.i());
            ad.setBonus(origin.y());
            ad.setTitle(origin.B());
            ad.setPackageName(origin.j());
            ad.setSubtitle(origin.z());

            // Level is PENDING unless C() returns 0, in which case it is STARTED.
            int status = ItemType.TaskStatus.PENDING;

            if (origin.C() == 0) {
                status = ItemType.TaskStatus.STARTED;
            }

            ad.setLevel(status);

            // Only entries whose C() is 0 or -1 are forwarded. Any other value drops the ad even
            // though it was fully built.
            if (origin.C() == 0
                    || origin.C() == -1) {
                ad.setChannel(origin);
                userAdList.add(ad);
            }

        }

        Message msg = new Message();
        msg.what = 1004;
        msg.obj = userAdList;
        msg.arg1 = 0;
        this.handler.sendMessage(msg);

    }

    @Override
    public void a(String message) {
        List userAdList = new ArrayList<>(1);
        Message msg = new Message();
        msg.what = 1004;
        msg.obj = userAdList;
        msg.arg1 = 0;
        this.handler.sendMessage(msg);
    }
}
