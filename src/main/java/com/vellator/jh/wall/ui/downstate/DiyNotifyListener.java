/*
 * Turns a download-failure callback into TaskOwner.downloadFailed with the fixed default text, but
 * only when adId equals the ad id in the current task's summary.
 */
package com.vellator.jh.wall.ui.downstate;

import com.cy.cy.os.df.DiyAppNotify;
import com.vellator.jh.wall.model.WallAd;

/**
 * 有米下载失败：本任务的广告时提示，并允许重新下载。
 * DownActivity 与 AlertSignDownActivity 共用。
 */
class DiyNotifyListener implements DiyAppNotify {
	final TaskOwner owner;

	DiyNotifyListener(DownActivity activity) {
		owner = TaskOwner.of(activity);
	}

	DiyNotifyListener(AlertSignDownActivity activity) {
		owner = TaskOwner.of(activity);
	}

	@Override
	public void onDownloadFailed(int adId) {
		WallAd task = owner.task();
		// A missing task or summary never matches, so failures of other ads never reset this
		// screen.
		if (task != null && task.getSummary() != null && task.getSummary().getAdId() == adId) {
			owner.downloadFailed(TaskOwner.DOWNLOAD_FAILED);
		}
	}
}
