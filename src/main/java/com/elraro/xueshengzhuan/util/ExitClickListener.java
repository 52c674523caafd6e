/*
 * Exit button handler for the unlock dialog: it cancels the dialog, then finishes the activity
 * held by the UnlockRequester two owners up, so that requester's context must be an Activity.
 */
package com.elraro.xueshengzhuan.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final UnlockDialogRunnable owner;

	ExitClickListener(UnlockDialogRunnable owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	private final Dialog dialog;

	@Override
	public void onClick(View v) {
		this.dialog.cancel();// 关闭对话框
		((Activity) this.owner.owner.context).finish();
	}
}
