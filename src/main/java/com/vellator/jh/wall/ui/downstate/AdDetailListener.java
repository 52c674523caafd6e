/*
 * Receives ad detail results for DownActivity and passes the first result, when it is a HashMap,
 * to bindAdDetail together with the isClient flag and the ad given at construction.
 */
package com.vellator.jh.wall.ui.downstate;

import com.lb.lbsdkwall.util.Logger;
import com.vellator.jh.wall.data.WallApp;
import com.vellator.jh.wall.model.WallAd;

import cn.dow.android.listener.DataListener;

import java.util.HashMap;

/**
 * 多盟广告详情：results[0] 为详情 HashMap，交给 DownActivity.bindAdDetail
 * （isClient 为 true 时是回来查任务是否完成，查询失败要提示）
 */
class AdDetailListener implements DataListener {
	final DownActivity owner;
	final boolean isClient;
	final WallAd ad;

	AdDetailListener(DownActivity owner, boolean isClient, WallAd ad) {
		this.owner = owner;
		this.isClient = isClient;
		this.ad = ad;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResponse(Object... results) {
		// Results that arrive after the activity started finishing, or that are empty or of
		// another type, are dropped without any message.
		if (owner.isFinishing() || results == null || results.length == 0 || !(results[0] instanceof HashMap)) {
			return;
		}
		try {
			owner.bindAdDetail((HashMap<String, Object>) results[0], isClient, ad);
		} catch (Exception e) {
			Logger.logDebug("ad detail: " + e.getMessage());
		}
	}

	@Override
	public void onError(String error) {
		Logger.logDebug("ad detail error: " + error);
		// Only the status re-check (isClient) tells the user about the error; the first detail
		// load fails silently.
		if (isClient && !owner.isFinishing()) {
			WallApp.getInstance(owner).toast.showToast(null, "查询任务状态失败,请稍后在试");
		}
	}
}
