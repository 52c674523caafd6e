/*
 * Makes the HTTP request itself in run, sending the saved cookie, and passes display work to the
 * activity's handler through QqContactsUpdater. On a matching reply it stores the raw JSON and
 * sets groupKey before that runnable is posted.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;

/**
 * Fetches the QQ service, group and business numbers for the about page; a reply with a qqGroup
 * string field is cached under "addqqquninfo" and shown by QqContactsUpdater.
 */
class AboutUsQqGroupFetcher implements Runnable {
	final ActAboutUs activity;

	AboutUsQqGroupFetcher(ActAboutUs activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String json = HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl() + "/api/p/abaout/index", "UTF-8",
				activity.baseObj.appContext.getString("cookie"));
		// This is a plain substring test, not a JSON parse; a reply without that exact text leaves
		// the cache, groupKey and the screen unchanged.
		if (json.indexOf("\"qqGroup\":\"") != -1) {
			activity.baseObj.appContext.setString("addqqquninfo", json);
			activity.groupKey = JsonUtils.getString(json, "qqGroupKey");
			activity.baseObj.handler.post(new QqContactsUpdater(this, json));
		}
	}
}
