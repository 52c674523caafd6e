/*
 * Clears all of the user's notices on the server; either outcome posts a handler task that turns
 * the clear button back on.
 */
package com.elraro.xueshengzhuan;

/**
 * 清空消息
 */
class DeleteNotifiersTask implements Runnable {
	final ActNotifierList activity;

	DeleteNotifiersTask(ActNotifierList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String result = activity.helper.requestClient.deleteNoticesByUser(activity.helper.appContext.getString("cookie"));
		if (result.indexOf("删除成功!") != -1) {
			// Every notice is gone, so the unread count is reset to 0 rather than decremented.
			activity.helper.appContext.setInt("noreadmsgcount", 0);
			activity.helper.handler.post(new ClearListAfterDeleteTask(this));
		} else {
			activity.helper.handler.post(new EnableDeleteButtonTask(this));
			activity.helper.showToast(result);
		}
	}
}
