/*
 * Posted after a successful like; redraws the adapter for tab 0 (latest) or tab 1 (mine), and
 * other indexes do nothing.
 */
package com.elraro.xueshengzhuan;

class ShowPicZanNotifier implements Runnable {

	final ShowPicZanTask task;
	private final int tabIndex;

	ShowPicZanNotifier(ShowPicZanTask task, int tabIndex) {
		this.task = task;
		this.tabIndex = tabIndex;
	}

	@Override
	public void run() {
		if (tabIndex == 0) {
			task.activity.latestAdapter.notifyDataSetChanged();
		} else if (tabIndex == 1) {
			task.activity.myAdapter.notifyDataSetChanged();
		}
	}
}
