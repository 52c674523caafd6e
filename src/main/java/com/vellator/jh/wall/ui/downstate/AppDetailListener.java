/*
 * Forwards a loaded app detail, together with the isClient flag, to DownActivity.handleAppDetail;
 * a null detail or a finishing activity is ignored.
 */
package com.vellator.jh.wall.ui.downstate;

import android.content.Context;

import com.cy.cy.os.df.AppDetailDataInterface;
import com.cy.cy.os.df.AppDetailObject;

/**
 * 有米广告详情：交给 DownActivity.handleAppDetail（isClient 为 true 时是回来查任务是否完成）
 */
class AppDetailListener implements AppDetailDataInterface {
	final DownActivity owner;
	final boolean isClient;

	AppDetailListener(DownActivity owner, boolean isClient) {
		this.owner = owner;
		this.isClient = isClient;
	}

	@Override
	public void onLoadAppDetailDataSuccess(Context context, AppDetailObject detail) {
		if (detail == null || owner.isFinishing()) {
			return;
		}
		owner.handleAppDetail(detail, isClient);
	}
}
