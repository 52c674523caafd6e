/*
 * Calls TaskOwner.sendTaskFinish when the finished mission's package equals the task's package;
 * isOwnPackage rejects null, so a completion with no package name is ignored.
 */
package com.vellator.jh.wall.ui.downstate;

import cn.dow.android.listener.MissionListener;

/**
 * 多盟任务完成：本任务的包名时发出任务完成广播（界面的接收器转发给列表并关闭界面）。
 * DownActivity 与 AlertSignDownActivity 共用。
 */
class DowMissionListener implements MissionListener {
	final TaskOwner owner;

	DowMissionListener(DownActivity activity) {
		owner = TaskOwner.of(activity);
	}

	DowMissionListener(AlertSignDownActivity activity) {
		owner = TaskOwner.of(activity);
	}

	@Override
	public void onMissionFinished(String packageName) {
		if (owner.isOwnPackage(packageName)) {
			owner.sendTaskFinish();
		}
	}
}
