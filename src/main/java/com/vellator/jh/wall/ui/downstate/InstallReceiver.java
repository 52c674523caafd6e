/*
 * Install broadcast receiver that works through TaskOwner, so DownActivity and AlertDownActivity
 * react in the same way.
 */
package com.vellator.jh.wall.ui.downstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lb.lbsdkwall.util.Logger;

/**
 * 安装任务的完成广播（jhsdk…install.finish、积分墙的 weijiasdk…install.finish）与
 * 失效广播（jhsdk…install.out）。只处理本界面任务的包名：
 * 完成 → 标记完成，转发带viewTag的 finish2 给列表并关闭界面；失效 → 转发 out2。
 * DownActivity 与 AlertDownActivity 共用。
 */
class InstallReceiver extends BroadcastReceiver {
	final TaskOwner owner;

	InstallReceiver(DownActivity activity) {
		owner = TaskOwner.of(activity);
	}

	InstallReceiver(AlertDownActivity activity) {
		owner = TaskOwner.of(activity);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String pkg = intent.getStringExtra("packageName");
		// Broadcasts with no action, or for another package, are ignored; this includes broadcasts
		// with no packageName extra.
		if (action == null || !owner.isOwnPackage(pkg)) {
			return;
		}
		Logger.logDebug(action + " " + pkg);
		if (action.endsWith(".install.finish")) {
			// The task is marked and the list told before the screen closes itself.
			owner.markCompleted();
			owner.relayFinish(pkg);
			owner.activity().finish();
		} else if (action.endsWith(".install.out")) {
			owner.relayOut(pkg);
			// The screen stays open after an out broadcast, and only the tip informs the user.
			owner.tip("您已经做过该任务，不能再获得奖励");
		}
	}
}
