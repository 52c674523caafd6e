/*
 * Worker that fetches the VIP rank text from the server's /api/p/userVip/rank path as UTF-8 and
 * parses it into activity.rankList. It then posts SetVipRankAdapterTask so the adapter is built on
 * the handler thread.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;

class LoadVipRankTask implements Runnable {
    final ActVipRank activity;

    LoadVipRankTask(ActVipRank activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String result = HttpUtil.getText(ServerConfig.getBaseUrl() + "/api/p/userVip/rank", "UTF-8");
        // rankList is written here and read by SetVipRankAdapterTask, which is posted only after
        // this assignment.
        activity.rankList = JsonUtils.parseVipRankList(result);
        activity.adapter.handler.post(new SetVipRankAdapterTask(this));
    }
}
