/*
 * Opens a tapped inbox notice in ActNotification with request code 1. Nothing is marked read here,
 * since LoadNotifiersTask pins every inbox item when it builds it.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elraro.xueshengzhuan.entity.BannerInfo;

/**
 * 系统公告点击响应事件监听
 */
class ReadNotifierItemClickListener implements AdapterView.OnItemClickListener {
	final ActNotifierList activity;

	ReadNotifierItemClickListener(ActNotifierList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An empty inbox gives size-1 = -1, so no position passes.
		if (position <= activity.inboxItems.size() - 1) {
			BannerInfo item = activity.inboxItems.get(position);
			Intent intent = new Intent(activity.context, ActNotification.class);
			intent.putExtra("item", item);
			activity.startActivityForResult(intent, 1);
		}
	}
}
