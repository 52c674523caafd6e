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
		String res = task.activity.helper.api.deleteMessage(item.getTitle() + "",
				task.activity.helper.prefs.getString("cookie"));
		// Success is recognized only by the reply containing the success phrase; anything else is
		// shown as a toast.
		if (res.indexOf("删除成功!") != -1) {
			// 更新未读消息数
			if (!item.isPinned()) {
				task.activity.helper.prefs.setInt("noreadmsgcount",
						task.activity.helper.prefs.getInt("noreadmsgcount") - 1);
			}
			task.activity.helper.handler.post(new RemoveNotifierTask(this, position));
		} else {
			task.activity.helper.showToast(res);
		}
	}
}
