/*
 * Builds the swipe menu for each message row with a single delete item.
 */
package com.elraro.xueshengzhuan;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.elraro.xueshengzhuan.swipmenulistview.SwipeMenu;
import com.elraro.xueshengzhuan.swipmenulistview.SwipeMenuCreator;
import com.elraro.xueshengzhuan.swipmenulistview.SwipeMenuItem;

/**
 * 消息列表的滑动菜单构建器
 */
class SwipeMenuCreatorImpl implements SwipeMenuCreator {
	final ActNotifierList activity;

	SwipeMenuCreatorImpl(ActNotifierList activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem item = new SwipeMenuItem(activity.getApplicationContext());
		// Gives the item a ColorDrawable of rgb(0xF9,0x3F,0x25), then the pixel size of 90 dp from
		// dpToPx, then the ic_delete resource, before adding the item to the menu.
		item.a(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		item.b(activity.dpToPx(90));
		item.a(R.drawable.ic_delete);
		menu.a(item);
	}
}
