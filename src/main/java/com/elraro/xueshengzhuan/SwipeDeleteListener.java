/*
 * Handles the swipe menu's delete by reading the item at the tapped position and deleting it on a
 * new thread through DeleteNotifierTask. DeleteNotifierTask removes the item from the list only
 * after the server confirms.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.entity.BannerInfo;
import com.elraro.xueshengzhuan.swipmenulistview.SwipeMenu;
import com.elraro.xueshengzhuan.swipmenulistview.SwipeMenuListView;

/**
 * 消息列表的删除点击监听
 */
class SwipeDeleteListener implements SwipeMenuListView.OnMenuItemClickListener {
	final ActNotifierList activity;

	SwipeDeleteListener(ActNotifierList activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
		final BannerInfo banner = activity.sentItems.get(position);
		// 启动线程删除服务器上的通知
		new Thread(new DeleteNotifierTask(this, banner, position)).start();
	}
}
