/*
 * Makes the HTTP request to /api/v1/config itself. If the reply looks like JSON, it passes the
 * whole reply to saveShareConfig, then copies six fields into the app store under their own names.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;

/**
 * 封面读取服务器的运营配置：分享、红包（saveShareConfig），以及分享渠道、广告位、应用市场等设置
 */
class CoverConfigFetcher implements Runnable {
	final ActCover activity;

	CoverConfigFetcher(ActCover activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String res = HttpUtil.getText(ServerConfig.getBaseUrl() + "/api/v1/config", "UTF-8");
		// Any reply without a "{" counts as a failure: it is logged and nothing is stored, so
		// earlier values stay.
		if (res.indexOf("{") == -1) {
			AppUtils.logDebug("config: " + res);
			return;
		}
		// The full reply goes to saveShareConfig before the single fields are copied.
		activity.saveShareConfig(res);
		AppContext store = activity.appContext.appContext;
		store.setString("share_controller", JsonUtils.getString(res, "share_controller"));
		store.setString("praisePkg", JsonUtils.getString(res, "praisePkg"));
		store.setString("GDT_AppId", JsonUtils.getString(res, "GDT_AppId"));
		store.setString("GDT_BannerId", JsonUtils.getString(res, "GDT_BannerId"));
		store.setString("GDT_SplashId", JsonUtils.getString(res, "GDT_SplashId"));
		store.setInt("isAcceptCodeToBindPhone", JsonUtils.getInt(res, "isAcceptCodeToBindPhone"));
	}
}
