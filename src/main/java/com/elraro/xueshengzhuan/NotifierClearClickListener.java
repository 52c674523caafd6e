/*
 * Clear button handler: with no sent items it only shows a toast; otherwise it opens the confirm
 * dialog, whose confirm button runs the clear.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

/**
 * 消息清空按钮的点击监听器
 */
class NotifierClearClickListener implements View.OnClickListener {
	final ActNotifierList activity;

	NotifierClearClickListener(ActNotifierList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.sentItems.size() == 0)
			activity.helper.showToast("没有可清空的通知！");
		else
			activity.showClearDialog();
	}
}
