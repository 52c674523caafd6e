/*
 * Shows the login error on ActCover and then sets waitingForTouch, so the next touch can retry.
 */
package com.elraro.xueshengzhuan;

/**
 * 封面登录失败时显示错误信息，点击屏幕后重试
 */
class CoverDialogTask implements Runnable {
	final ActCover activity;
	private final String message;

	CoverDialogTask(ActCover activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		activity.showErrorDialog(message);
		activity.waitingForTouch = true;
	}
}
