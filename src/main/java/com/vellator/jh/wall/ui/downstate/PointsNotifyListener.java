/*
 * Reports earned points through TaskOwner: a toast with the amount and the channel unit, then
 * sendTaskFinish for the current screen.
 */
package com.vellator.jh.wall.ui.downstate;

import android.content.Context;

import com.cy.cy.os.PointsNotify;

/**
 * 有米积分到账：提示获得的积分，并发出本任务的完成广播。
 * 按界面判等，注销时新建一个同界面的对象也能注销掉已注册的那个。
 * DownActivity 与 AlertSignDownActivity 共用。
 */
class PointsNotifyListener implements PointsNotify {
	final TaskOwner owner;

	PointsNotifyListener(DownActivity activity) {
		owner = TaskOwner.of(activity);
	}

	PointsNotifyListener(AlertSignDownActivity activity) {
		owner = TaskOwner.of(activity);
	}

	@Override
	public void onPointsEarned(Context context, int points) {
		// Zero or negative amounts are ignored, and no finish broadcast is sent for them.
		if (points <= 0) {
			return;
		}
		owner.toast("恭喜获得" + points + owner.unit());
		owner.sendTaskFinish();
	}

	@Override
	public boolean equals(Object o) {
		// Activities are compared by identity, and hashCode uses identityHashCode of the same
		// activity, so equals and hashCode stay consistent.
		return o instanceof PointsNotifyListener && ((PointsNotifyListener) o).owner.activity() == owner.activity();
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(owner.activity());
	}
}
