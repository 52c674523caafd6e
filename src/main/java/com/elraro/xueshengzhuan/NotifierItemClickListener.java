/*
 * Opens a tapped sent-list message in ActNotification and, if the message was unread, marks it
 * read locally and on the server.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elraro.xueshengzhuan.entity.BannerInfo;

/**
 * 短消息点击响应事件监听
 */
class NotifierItemClickListener implements AdapterView.OnItemClickListener {
	final ActNotifierList activity;

	NotifierItemClickListener(ActNotifierList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores positions past the data; with an empty list, size-1 is -1, so every position is
		// ignored.
		if (position <= activity.sentItems.size() - 1) {
			// 获取当前点击项的通知信息
			BannerInfo item = activity.sentItems.get(position);
			Intent intent = new Intent(activity.context, ActNotification.class);
			// The item travels as an Intent extra, so BannerInfo has to be Serializable or
			// Parcelable.
			intent.putExtra("item", item);
			activity.startActivityForResult(intent, 1);
			// 标记消息已读
			if (!item.isPinned()) {
				// Pinned serves as the read flag. The unread count drops by one here, before the
				// server call, and MarkReadTask runs on a new thread.
				item.setPinned(true);
				activity.helper.appContext.setInt("noreadmsgcount", activity.helper.appContext.getInt("noreadmsgcount") - 1);
				new Thread(new MarkReadTask(this, item)).start();
			}
		}
	}
}
