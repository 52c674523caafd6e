/*
 * Empties the message input field of the activity reached through the feedback runnable's owner.
 */
package com.elraro.xueshengzhuan;

/**
 * 清空消息文本框
 */
class ClearTextTask implements Runnable {
	final FeedbackSubmitRunnable task;

	ClearTextTask(FeedbackSubmitRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.activity.contentEdit.setText("");
	}
}
