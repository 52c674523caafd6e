/*
 * After a successful clear-all, this runs on the handler to empty the sent list, refresh its
 * adapter and turn the clear button back on.
 */
package com.elraro.xueshengzhuan;

class ClearListAfterDeleteTask implements Runnable {
	final DeleteNotifiersTask task;

	ClearListAfterDeleteTask(DeleteNotifiersTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.sentItems.clear();
		task.activity.sentAdapter.notifyDataSetChanged();
		task.activity.clearButton.setEnabled(true);
	}
}
