/*
 * Two-step click: the first press marks the share prompt as shown and opens the share dialog if a
 * screenshot exists, and any later press closes the page.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

/**
 * 红包结果页面的点击
 */
class QhbResultClickListener implements View.OnClickListener {
	final ActQHBResult activity;

	QhbResultClickListener(ActQHBResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.shareShown) {
			activity.shareShown = true;
			// The flag is set even without a bitmap, so the next press finishes the page.
			if (activity.shareBitmap != null) {
				activity.showShareDialog();
			}
		} else {
			activity.finish();
		}
	}
}
