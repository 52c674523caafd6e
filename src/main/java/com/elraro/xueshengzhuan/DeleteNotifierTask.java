/*
 * Deletes one notice on the server. On success it adjusts the unread count and posts the list
 * removal to the handler. On failure it shows the server's reply as a toast.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.entity.BannerInfo;

/**
 * 删除指定的消息
 */
class DeleteNotifierTask implements Runnable {
	final SwipeDeleteListener task;
	private final BannerInfo item;
	private final int position;

	DeleteNotifierTask(SwipeDeleteListener task, BannerInfo item, int position) {
		this.task = task;
		this.item = item;
		this.position = position;
	}

	@Override
	public void run() {
		// The title is sent as the notice key; appending "" forces a String.
		String res = task.activity.helper.requestClient.deleteNotice(item.getTitle() + "",
				task.activity.helper.appContext.getString("cookie"));
		// Success is detected only by this phrase appearing somewhere in the reply text.
		if (res.indexOf("删除成功!") != -1) {
			// 更新未读消息数
			if (!item.isPinned()) {
				// Only unpinned items count as unread, so deleting a pinned item leaves the count
				// alone.
				task.activity.helper.appContext.setInt("noreadmsgcount",
						task.activity.helper.appContext.getInt("noreadmsgcount") - 1);
			}
			task.activity.helper.handler.post(new RemoveNotifierTask(this, position));
		} else {
			task.activity.helper.showToast(res);
		}
	}
}
