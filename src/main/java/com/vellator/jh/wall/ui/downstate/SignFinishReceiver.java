/*
 * Sign finish receiver for AlertSignDownActivity. Using the group and child positions, it decides
 * whether this dialog's own task or another sign task of the same app finished.
 */
package com.vellator.jh.wall.ui.downstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lb.lbsdkwall.util.Logger;
import com.vellator.jh.wall.model.ItemType;

/**
 * 签到完成广播（jhsdk…sign.finish、积分墙的 weijiasdk…sign.finish），只处理本任务的包名：
 * 位置与本对话框相同（或未带位置）→ 标记完成，转发 finish2 给签到列表并关闭；
 * 同一应用的另一条签到完成了 → 转发那一条的 finish2，本条当天不能再签，标记过期（sign.out2）并关闭。
 */
class SignFinishReceiver extends BroadcastReceiver {
	final AlertSignDownActivity owner;

	SignFinishReceiver(AlertSignDownActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String pkg = intent.getStringExtra("packageName");
		if (pkg == null || !pkg.equals(owner.appPackageName)) {
			return;
		}
		int group = intent.getIntExtra("groupPosition", -1);
		int child = intent.getIntExtra("childPosition", -1);
		Logger.logDebug("sign finish " + pkg + " " + group + "," + child);
		// Missing positions default to -1 and are taken to mean this dialog's own task.
		if (group < 0 || child < 0 || (group == owner.groupPosition && child == owner.childPosition)) {
			if (owner.task != null) {
				owner.task.setLevel(ItemType.TaskStatus.COMPLETED);
			}
			owner.sendSignFinish2(owner.groupPosition, owner.childPosition, pkg);
		} else {
			// Example: a dialog at (0,2) that receives a broadcast for (1,0) relays finish2 for
			// (1,0) and marks (0,2) expired.
			owner.sendSignFinish2(group, child, pkg);
			if (owner.task != null) {
				owner.markExpired(owner.groupPosition, owner.childPosition, pkg);
			}
		}
		// The dialog closes in every case that passed the package check.
		owner.finish();
	}
}
