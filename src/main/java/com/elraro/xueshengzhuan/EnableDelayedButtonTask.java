/*
 * Sets the send button of the feedback runnable's owning activity back to enabled.
 */
package com.elraro.xueshengzhuan;

/**
 * 恢复发送消息按钮状态
 */
class EnableDelayedButtonTask implements Runnable {
	final FeedbackSubmitRunnable task;

	EnableDelayedButtonTask(FeedbackSubmitRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.activity.sendButton.setEnabled(true);
	}
}
