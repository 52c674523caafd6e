/*
 * Switches to tab 1 by disabling both tabs and updating the tab state, current index, pager page
 * and indicator. LoadCompleteUiTask is the code here that turns the tabs back on.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

/**
 * 分类标签1的点击监听器
 */
class TabOneClickListener implements View.OnClickListener {
	final ActNotifierList activity;

	TabOneClickListener(ActNotifierList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.noticeTab.setEnabled(false);
		activity.mailTab.setEnabled(false);
		activity.updateTabs(1);
		activity.currentIndex = 1;
		activity.viewPager.setCurrentItem(1);
		activity.updateIndicatorMargin(1);
	}
}
