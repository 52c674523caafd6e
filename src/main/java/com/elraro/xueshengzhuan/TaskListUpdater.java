/*
 * Applies a finished load to the task center UI. It hides the loading view and shows the pager.
 * For tabs 0 to 3 it then points that tab's adapter at the shared tasks list and shows either the
 * list or the page's empty view. It is posted through notifyLoaded and changes views, so it runs
 * on that handler's thread instead of the loader's.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class TaskListUpdater implements Runnable {
	/**
	 * Tab whose page is refreshed; values outside 0 to 3 only swap the loading view and the pager.
	 */
	private final int tabIndex;

	final TaskCenterView taskCenterView;

	TaskListUpdater(TaskCenterView taskcenterview, int i) {
		taskCenterView = taskcenterview;
		tabIndex = i;
	}

	@Override
	public void run() {
		// Runs for every index and undoes what selectTab did when the tab was chosen.
		taskCenterView.loadingLayout.setVisibility(View.GONE);
		taskCenterView.pager.setVisibility(View.VISIBLE);
		switch (tabIndex) {
		case 0:
			if (taskCenterView.inProgressAdapter != null) {
				// setItems followed by notifyDataSetChanged makes the list redraw from the current
				// contents of tasks.
				taskCenterView.inProgressAdapter.setItems(taskCenterView.tasks);
				taskCenterView.inProgressAdapter.notifyDataSetChanged();
				// Example: with 0 tasks the list is hidden and the empty view shown; with 3 tasks
				// the reverse. The same rule repeats in each case below.
				if (taskCenterView.tasks.size() > 0) {
					taskCenterView.inProgressList.setVisibility(View.VISIBLE);
					taskCenterView.inProgressEmpty.setVisibility(View.GONE);
				} else {
					taskCenterView.inProgressList.setVisibility(View.GONE);
					taskCenterView.inProgressEmpty.setVisibility(
							View.VISIBLE);
				}
			}
			break;
		case 1:
			if (taskCenterView.reviewAdapter != null) {
				taskCenterView.reviewAdapter.setItems(taskCenterView.tasks);
				taskCenterView.reviewAdapter.notifyDataSetChanged();
				if (taskCenterView.tasks.size() > 0) {
					taskCenterView.reviewList.setVisibility(View.VISIBLE);
					taskCenterView.reviewEmpty.setVisibility(View.GONE);
				} else {
					taskCenterView.reviewList.setVisibility(View.GONE);
					taskCenterView.reviewEmpty.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 2:
			if (taskCenterView.doneAdapter != null) {
				taskCenterView.doneAdapter.setItems(taskCenterView.tasks);
				taskCenterView.doneAdapter.notifyDataSetChanged();
				if (taskCenterView.tasks.size() > 0) {
					taskCenterView.doneList.setVisibility(View.VISIBLE);
					taskCenterView.doneEmpty.setVisibility(View.GONE);
				} else {
					taskCenterView.doneList.setVisibility(View.GONE);
					taskCenterView.doneEmpty.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 3:
			if (taskCenterView.failedAdapter != null) {
				taskCenterView.failedAdapter.setItems(taskCenterView.tasks);
				taskCenterView.failedAdapter.notifyDataSetChanged();
				if (taskCenterView.tasks.size() > 0) {
					taskCenterView.failedList.setVisibility(View.VISIBLE);
					taskCenterView.failedEmpty.setVisibility(View.GONE);
				} else {
					taskCenterView.failedList.setVisibility(View.GONE);
					taskCenterView.failedEmpty.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}
}
