/*
 * Turns back on the send button of the activity reached through the feedback runnable's owner.
 */
package com.elraro.xueshengzhuan;

/**
 * 恢复发送消息按钮的状态
 */
class EnableButtonTask implements Runnable {
	final FeedbackSubmitRunnable task;

	EnableButtonTask(FeedbackSubmitRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.activity.sendButton.setEnabled(true);
	}
}
