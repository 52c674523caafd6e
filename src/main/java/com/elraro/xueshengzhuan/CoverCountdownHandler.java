/*
 * Reacts only to message 2, and only while ActCover is not finishing, by calling navigateNext.
 */
package com.elraro.xueshengzhuan;

import android.os.Handler;
import android.os.Message;

/**
 * 封面的消息处理：消息2在登录结果出来后跳转下一界面（结果未出时navigateNext一秒后再发消息2）
 */
class CoverCountdownHandler extends Handler {
	final ActCover activity;

	CoverCountdownHandler(ActCover activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The isFinishing check stops a late message from navigating again after the activity has
		// already left.
		if (msg.what == 2 && !activity.isFinishing()) {
			activity.navigateNext();
		}
	}
}
