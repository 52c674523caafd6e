/*
 * Confirm button of the clear prompt: it closes the dialog first, then starts the clear through
 * the activity's clearNotifications.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.view.View;

/**
 * 清空前弹出的提示框的确认按钮点击
 */
class DialogConfirmClickListener implements View.OnClickListener {
	final ActNotifierList activity;
	private final Dialog dialog;

	DialogConfirmClickListener(ActNotifierList activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		activity.clearNotifications();
	}
}
