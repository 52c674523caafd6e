/*
 * Loads data whenever the pager settles on a newly selected page; the two scroll callbacks do
 * nothing.
 */
package com.elraro.xueshengzhuan;

import android.support.v4.view.ViewPager;

class NotifierPageChangeListener implements ViewPager.OnPageChangeListener {
	final ActNotifierList activity;

	NotifierPageChangeListener(ActNotifierList activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * 加载Pager中的数据
	 */
	@Override
	public void onPageSelected(int position) {
		// The selected page index is passed straight to loadData.
		activity.loadData(position);
	}
}
