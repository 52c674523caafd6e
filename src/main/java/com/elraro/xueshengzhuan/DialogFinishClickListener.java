/*
 * Built with the dialog it closes; dismissing before finish keeps the dialog from outliving its
 * activity's window.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.view.View;

/**
 * 无网络对话框：关闭对话框并退出
 */
class DialogFinishClickListener implements View.OnClickListener {
	final ActCover activity;
	private final Dialog dialog;

	DialogFinishClickListener(ActCover activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
