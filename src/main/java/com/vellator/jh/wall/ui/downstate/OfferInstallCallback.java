/*
 * Failure callback for the offer download started from AlertDownActivity.
 */
package com.vellator.jh.wall.ui.downstate;

import com.baidu.mobads.appoffers.b.OfferCallback;
import com.baidu.mobads.appoffers.b.c;
import com.lb.lbsdkwall.util.Logger;

/**
 * 百度任务下载不能开始：在对话框里提示原因，并允许重新点下载
 */
class OfferInstallCallback implements OfferCallback {
	final AlertDownActivity owner;
	final c offer;

	OfferInstallCallback(AlertDownActivity owner, c offer) {
		this.owner = owner;
		this.offer = offer;
	}

	@Override
	public void onFailed(String message) {
		Logger.logDebug("baidu offer " + (offer == null ? "" : offer.g()) + " failed: " + message);
		// Resetting installState lets the user press download again, and a null or empty message
		// is replaced by the default text.
		owner.installState = 0;
		owner.showTip(message == null || message.length() == 0 ? "下载失败 请稍后在尝试" : message);
	}
}
