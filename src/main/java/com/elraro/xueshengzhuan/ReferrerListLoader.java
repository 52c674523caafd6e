/*
 * Runs off the UI thread to fetch the referrer ranking with the stored cookie and parse it into
 * activity.rankList. It then notifies the activity's handler with a message whose what is 1 and
 * arg1 is 2.
 */
package com.elraro.xueshengzhuan;

import android.os.Message;

import com.elraro.xueshengzhuan.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 从后台加载师徒/管理列表
 */
class ReferrerListLoader implements Runnable {
    final ActApprentice activity;

    ReferrerListLoader(ActApprentice activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String result = activity.h.requestClient.refererRanking(
                activity.h.appContext.getString("cookie")
        );
        activity.rankList = JsonUtils.parseList(result, "referer_count");
        if (activity.findMyRank() >= 0) {
            // When findMyRank returns 0 or more, the list is replaced by the referer_count_new
            // entries and reordered.
            activity.rankList = JsonUtils.parseList(result, "referer_count_new");
            //对排名进行倒序
            ArrayList<HashMap<String, Object>> rank = new ArrayList<>();
            int index = 0;
            // Each pass takes the entry with the largest paras, removes it and appends it with a
            // 1-based position. For paras 3, 9 and 5, the result is 9, 5, 3, numbered 1, 2 and 3.
            while (activity.rankList.size() > 0) {
                HashMap<String, Object> user = activity.rankList.get(0);
                for (int z = 1; z < activity.rankList.size(); z++) {
                    HashMap<String, Object> nextUser = activity.rankList.get(z);
                    // Ties keep the earlier entry. A missing paras key throws NullPointerException
                    // and non-numeric text throws NumberFormatException; either way no message is
                    // sent.
                    if (Integer.parseInt(user.get("paras").toString()) <
                            Integer.parseInt(nextUser.get("paras").toString())) {
                        user = nextUser;
                    }
                }
                activity.rankList.remove(user);
                index++;
                user.put("", index);
                rank.add(user);
            }
            activity.rankList = rank;
        }
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 2;
        activity.handler.sendMessage(msg);
    }
}
