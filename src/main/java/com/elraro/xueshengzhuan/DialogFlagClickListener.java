/*
 * Sets ActCover.waitingForTouch after dismissing, so that flag is the only state this listener
 * leaves behind for the activity to act on.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.view.View;

/**
 * 无网络对话框：关闭对话框，等用户连好网络后点击屏幕重新检查
 */
class DialogFlagClickListener implements View.OnClickListener {
	final ActCover activity;
	private final Dialog dialog;

	DialogFlagClickListener(ActCover activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.waitingForTouch = true;
	}
}
