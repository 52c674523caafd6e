/*
 * Moves the tab indicator as pages scroll and selects the matching tab when a page is chosen.
 */
package com.elraro.xueshengzhuan;

import android.support.v4.view.ViewPager;

class ShowPicPageChangeListener implements ViewPager.OnPageChangeListener {

	final ActExcShowPic activity;

	ShowPicPageChangeListener(ActExcShowPic activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Example: with screenWidth 720, indicatorMargin 20, page 1 and an offset of 100 px, the
		// margin is 50 + 360 + 20 = 430.
		int margin = arg2 / 2 + (activity.screenWidth * arg0 / 2 + activity.indicatorMargin);
		activity.indicatorParams.setMargins(margin, 0, 0, 0);
		activity.tabIndicator.setLayoutParams(activity.indicatorParams);
	}

	@Override
	public void onPageSelected(int arg0) {
		activity.selectTab(arg0);
	}
}
