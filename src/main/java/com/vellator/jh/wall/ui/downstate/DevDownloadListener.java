/*
 * Passes a failure message to TaskOwner.downloadFailed, which resets the screen's download state
 * and shows the message, or a default text when the message is empty.
 */
package com.vellator.jh.wall.ui.downstate;

import com.shujunxsz.DownloadCallback;

/**
 * 点乐下载不能开始：提示原因，并允许重新下载。
 * DownActivity 与 AlertSignDownActivity 共用。
 */
class DevDownloadListener implements DownloadCallback {
	final TaskOwner owner;

	DevDownloadListener(DownActivity activity) {
		owner = TaskOwner.of(activity);
	}

	DevDownloadListener(AlertSignDownActivity activity) {
		owner = TaskOwner.of(activity);
	}

	@Override
	public void onDownloadFailed(String message) {
		owner.downloadFailed(message);
	}
}
