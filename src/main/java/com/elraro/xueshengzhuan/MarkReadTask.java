/*
 * Reports a read notice to the server using its title as the key and the stored cookie. The reply
 * is only logged, so a failure does not undo the read flag or unread count already changed by
 * NotifierItemClickListener.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.entity.BannerInfo;
import com.elraro.xueshengzhuan.util.AppUtils;

/**
 * 标记消息已读
 */
class MarkReadTask implements Runnable {
	final NotifierItemClickListener task;
	private final BannerInfo item;

	MarkReadTask(NotifierItemClickListener task, BannerInfo item) {
		this.task = task;
		this.item = item;
	}

	@Override
	public void run() {
		String res = task.activity.helper.requestClient.changeNoticeState(item.getTitle(),
				task.activity.helper.appContext.getString("cookie"));
		AppUtils.logDebug("修改状态码：" + res);
	}
}
