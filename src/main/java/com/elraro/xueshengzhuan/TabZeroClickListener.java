/*
 * Switches to tab 0 by disabling both tabs and setting the current index, tab state, pager page
 * and indicator. The tabs stay disabled until LoadCompleteUiTask turns them back on.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

/**
 * 分类标签0的点击监听器
 */
class TabZeroClickListener implements View.OnClickListener {
	final ActNotifierList activity;

	TabZeroClickListener(ActNotifierList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.noticeTab.setEnabled(false);
		activity.mailTab.setEnabled(false);
		activity.currentIndex = 0;
		activity.updateTabs(0);
		activity.viewPager.setCurrentItem(0);
		activity.updateIndicatorMargin(0);
	}
}
