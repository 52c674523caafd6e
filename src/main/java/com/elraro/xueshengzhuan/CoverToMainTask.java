/*
 * A Runnable that calls ActCover.navigateNext, so the step can be posted to a Handler.
 */
package com.elraro.xueshengzhuan;

/**
 * 没有开屏广告时，登录成功后打开主界面
 */
class CoverToMainTask implements Runnable {
	final ActCover activity;

	CoverToMainTask(ActCover activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.navigateNext();
	}
}
