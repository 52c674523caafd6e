/*
 * On a tap, cancels any pending message 2 and calls navigateNext at once.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

/**
 * 封面“跳过”按钮：不再等开屏广告，直接跳转
 */
class CoverSkipClickListener implements View.OnClickListener {
	final ActCover activity;

	CoverSkipClickListener(ActCover activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Removing pending message 2 keeps CoverCountdownHandler from calling navigateNext a
		// second time.
		activity.handler.removeMessages(2);
		activity.navigateNext();
	}
}
