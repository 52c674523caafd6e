/*
 * Applies the lists built by LoadNotifiersTask to the adapters, mode 0 for the inbox and any other
 * value for the sent list, then shows the pager.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

/**
 * UI线程更新数据
 */
class LoadCompleteUiTask implements Runnable {
	private final int mode;
	final LoadNotifiersTask task;

	LoadCompleteUiTask(LoadNotifiersTask task, int mode) {
		this.task = task;
		this.mode = mode;
	}

	@Override
	public void run() {
		if (mode == 0) {
			// Appends rather than replaces, so the display list grows by whatever the load
			// produced.
			task.activity.inboxItems.addAll(task.activity.inboxList);
			task.activity.inboxAdapter.notifyDataSetChanged();
		} else {
			task.activity.sentItems.addAll(task.activity.sentList);
			task.activity.sentAdapter.notifyDataSetChanged();
		}
		task.activity.viewPager.setVisibility(View.VISIBLE);
		task.activity.tabContainer.setVisibility(View.GONE);
		// Turns back on the tabs that the tab click listeners disabled.
		task.activity.noticeTab.setEnabled(true);
		task.activity.mailTab.setEnabled(true);
	}
}
