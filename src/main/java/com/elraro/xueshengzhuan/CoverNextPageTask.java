/*
 * A Runnable that calls ActCover.navigateNext, so that step can be posted to a Handler.
 */
package com.elraro.xueshengzhuan;

/**
 * 没有开屏广告时，需要登录的用户打开登录界面或引导页
 */
class CoverNextPageTask implements Runnable {
	final ActCover activity;

	CoverNextPageTask(ActCover activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.navigateNext();
	}
}
