/*
 * Runnable posted to the UI handler after a WeChat bind attempt ends; it re-enables the activity's
 * submit button.
 */
package com.elraro.xueshengzhuan;

class BindWeixinDoneTask implements Runnable {

	final BindWeixinTask bindTask;

	BindWeixinDoneTask(BindWeixinTask task) {
		this.bindTask = task;
	}

	@Override
	public void run() {
		this.bindTask.bindClickListener.weixinActivity.submitButton
				.setEnabled(true);
	}
}
