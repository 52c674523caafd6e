/*
 * Switches the share layout's background as the view scrolls: transparent at the very top and
 * solid red once scrolled.
 */
package com.elraro.xueshengzhuan;

import android.graphics.drawable.ColorDrawable;

import com.elraro.xueshengzhuan.view.ObservableScrollView;
import com.elraro.xueshengzhuan.view.OnScrollChangedListener;

/**
 * 监听滚动，设置背景色
 */
class ScrollBackgroundListener implements OnScrollChangedListener {
	final ActQHBResult activity;

	ScrollBackgroundListener(ActQHBResult activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// 顶部透明
		if (y == 0) {
			// 0xFFFFFF has a zero alpha byte, so it draws fully transparent, not white.
			activity.shareLayout.setBackgroundColor(0xFFFFFF);
		}
		// 滚动后红色
		else {
			// Every offset other than exactly 0 picks this red with alpha FF.
			activity.shareLayout.setBackgroundDrawable(new ColorDrawable(0xFFDF5449));
		}
	}
}
