/*
 * Both the ad being dismissed and no ad being available lead to the same step: pending message 2
 * is removed, then navigateNext runs.
 */
package com.elraro.xueshengzhuan;

import com.qq.e.ads.splash.SplashADListener;

/**
 * 封面开屏广告的监听：广告结束或没有广告时跳转
 */
class CoverSplashAdListener implements SplashADListener {
	final ActCover activity;

	CoverSplashAdListener(ActCover activity) {
		this.activity = activity;
	}

	@Override
	public void onADDismissed() {
		// Without the removal, a queued message 2 would reach CoverCountdownHandler and call
		// navigateNext again.
		activity.handler.removeMessages(2);
		activity.navigateNext();
	}

	@Override
	public void onNoAD(int errorCode) {
		activity.handler.removeMessages(2);
		activity.navigateNext();
	}
}
