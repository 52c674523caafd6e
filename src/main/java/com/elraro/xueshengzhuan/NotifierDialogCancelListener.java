/*
 * Bound to one dialog instance passed in by ActNotifierList; cancel also runs any cancel listener
 * the dialog has.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.view.View;

/**
 * 清空前弹出的提示框的取消按钮点击
 */
class NotifierDialogCancelListener implements View.OnClickListener {
	final ActNotifierList activity;
	private final Dialog dialog;

	NotifierDialogCancelListener(ActNotifierList activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Only closes the dialog; the list and the server data stay unchanged.
		dialog.cancel();
	}
}
