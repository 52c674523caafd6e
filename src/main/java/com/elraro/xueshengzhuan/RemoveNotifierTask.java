/*
 * Removes the deleted item from the sent list on the handler, using the index captured when the
 * swipe menu was tapped, then refreshes the adapter.
 */
package com.elraro.xueshengzhuan;

class RemoveNotifierTask implements Runnable {
	private final int position;
	final DeleteNotifierTask task;

	RemoveNotifierTask(DeleteNotifierTask task, int position) {
		this.task = task;
		this.position = position;
	}

	@Override
	public void run() {
		task.task.activity.sentItems.remove(position);
		task.task.activity.sentAdapter.setItems(task.task.activity.sentItems);
		task.task.activity.sentAdapter.notifyDataSetChanged();
	}
}
