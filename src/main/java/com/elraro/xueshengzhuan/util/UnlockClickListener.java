/*
 * Unlock button handler for the same dialog: it cancels the dialog, then asks the UnlockRequester
 * reached through owner to open the unlock screen.
 */
package com.elraro.xueshengzhuan.util;

import android.app.Dialog;
import android.view.View;

class UnlockClickListener implements View.OnClickListener {
	final UnlockDialogRunnable owner;

	UnlockClickListener(UnlockDialogRunnable owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	private final Dialog dialog;

	@Override
	public void onClick(View v) {
		this.dialog.cancel();
		// 打开解封页面
		this.owner.owner.openUnlockPage();
	}
}
