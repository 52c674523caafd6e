/*
 * Keeps a row of dot images in step with the pager, highlighting the dot for the selected page.
 */
package com.elraro.xueshengzhuan;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

class ShowPicPageIndicator implements ViewPager.OnPageChangeListener {

	final ActExcShowPic activity;
	private final LinearLayout indicatorLayout;

	ShowPicPageIndicator(ActExcShowPic activity, LinearLayout indicatorLayout) {
		this.activity = activity;
		this.indicatorLayout = indicatorLayout;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Children are looked up by page index, so the layout must hold one ImageView per page in
		// order; if either index has no child, nothing changes and selectedPage keeps its old
		// value.
		View oldView = indicatorLayout.getChildAt(activity.selectedPage);
		View newView = indicatorLayout.getChildAt(arg0);
		if (oldView != null && newView != null) {
			ImageView oldPoint = (ImageView) oldView;
			ImageView newPoint = (ImageView) newView;
			oldPoint.setBackgroundResource(R.drawable.feature_point);
			newPoint.setBackgroundResource(R.drawable.feature_point_cur);
			activity.selectedPage = arg0;
		}
	}
}
