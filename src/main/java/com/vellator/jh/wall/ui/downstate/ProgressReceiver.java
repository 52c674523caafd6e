/*
 * Download broadcast receiver shared by DownActivity and AlertSignDownActivity; it matches actions
 * by suffix and forwards them through TaskOwner.
 */
package com.vellator.jh.wall.ui.downstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lb.lbsdkwall.util.Logger;

/**
 * 点乐下载的广播（动作前缀为本应用包名）：
 * .action_app_download_progress（progress、packageName）→ 更新进度；
 * .j_android.intent.action.add_downloading_app → 已加入下载，进度0；
 * .action.add_score.success → 本任务已得分，发出任务完成广播。
 * DownActivity 与 AlertSignDownActivity 共用。
 */
class ProgressReceiver extends BroadcastReceiver {
	final TaskOwner owner;

	ProgressReceiver(DownActivity activity) {
		owner = TaskOwner.of(activity);
	}

	ProgressReceiver(AlertSignDownActivity activity) {
		owner = TaskOwner.of(activity);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		String pkg = intent.getStringExtra("packageName");
		// A broadcast with no packageName extra is attributed to this task, so its progress is
		// still shown.
		if (pkg == null) {
			pkg = owner.packageName();
		}
		if (action.endsWith(".action_app_download_progress")) {
			// A missing progress extra counts as 0.
			owner.updateProgress(intent.getIntExtra("progress", 0), pkg);
		} else if (action.endsWith(".j_android.intent.action.add_downloading_app")) {
			owner.updateProgress(0, pkg);
		} else if (action.endsWith(".action.add_score.success")) {
			Logger.logDebug("add score " + pkg);
			// A score success for another package is only logged.
			if (owner.isOwnPackage(pkg)) {
				owner.sendTaskFinish();
			}
		}
	}
}
