/*
 * Passes download failures to TaskOwner.downloadFailed, which resets the download state and shows
 * the message as a tip.
 */
package com.vellator.jh.wall.ui.downstate;

import cn.dow.android.listener.DownloadListener;

/**
 * 多盟下载失败：本任务的包名时提示原因，并允许重新下载。
 * DownActivity 与 AlertSignDownActivity 共用。
 */
class DowDownloadListener implements DownloadListener {
	final TaskOwner owner;

	DowDownloadListener(DownActivity activity) {
		owner = TaskOwner.of(activity);
	}

	DowDownloadListener(AlertSignDownActivity activity) {
		owner = TaskOwner.of(activity);
	}

	@Override
	public void onDownloadFailed(String packageName, String message) {
		// A null package name is treated as this task's package, so a failure without a package
		// name still allows a retry.
		if (packageName == null || owner.isOwnPackage(packageName)) {
			owner.downloadFailed(message);
		}
	}
}
