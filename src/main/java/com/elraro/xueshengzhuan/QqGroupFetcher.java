/*
 * Fetches the about endpoint with the stored cookie when the reply text contains a qqGroup string
 * field. In that case it caches the whole reply under addqqquninfo, keeps qqGroupKey on the
 * apprentice screen, and posts QqInfoUpdateTask with the reply to the handler. Any other reply
 * changes nothing.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;

class QqGroupFetcher implements Runnable {
    final ActApprentice apprentice;

    QqGroupFetcher(ActApprentice actApprentice) {
        this.apprentice = actApprentice;
    }

    @Override
    public void run() {
        String textWithCookie = HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl() + "/api/p/abaout/index", "UTF-8", this.apprentice.h.appContext.getString("cookie"));
        if (textWithCookie.indexOf("\"qqGroup\":\"") != -1) {
            this.apprentice.h.appContext.setString("addqqquninfo", textWithCookie);
            this.apprentice.qqGroupKey = JsonUtils.getString(textWithCookie, "qqGroupKey");
            this.apprentice.h.handler.post(new QqInfoUpdateTask(this, textWithCookie));
        }
    }
}
