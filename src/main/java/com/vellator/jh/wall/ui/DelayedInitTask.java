/*
 * Runnable posted to run later that starts loading the task list, doing nothing if the activity is
 * already finishing or has no offwallView.
 */
package com.vellator.jh.wall.ui;

/**
 * 任务列表页启动3秒后开始加载任务；initDuomeng 为 false 时不初始化多盟
 */
class DelayedInitTask implements Runnable {
	final Lb22MainActivity owner;
	final boolean initDuomeng;

	DelayedInitTask(Lb22MainActivity owner, boolean initDuomeng) {
		this.owner = owner;
		this.initDuomeng = initDuomeng;
	}

	@Override
	public void run() {
		if (owner.isFinishing() || owner.offwallView == null) {
			return;
		}
		owner.offwallView.loadAD(initDuomeng);
	}
}
