/*
 * Runs on the requester's handler to show the unlock prompt: a bottom dialog titled with the
 * requester's account, or a default when that is empty, showing the message given at construction.
 * Its two buttons are relabelled and wired to the unlock and exit listeners, each holding this
 * runnable and the dialog.
 */
package com.elraro.xueshengzhuan.util;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

class UnlockDialogRunnable implements Runnable {
	final UnlockRequester owner;

	UnlockDialogRunnable(UnlockRequester owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	private final String message;

	@Override
	public void run() {
		String title = AppUtils.isEmpty(owner.account) ? "友情提示" : owner.account;
		View view = LayoutFactory.createConfirmDialog(this.owner.context, true);
		Dialog bd = this.owner.appHelper.createBottomDialog(title, this.message, "", view, false, true, false);
		// 按钮id由布局代码直接设定
		TextView button_1 = (TextView) view.findViewById(2);
		button_1.setText("申请解封");
		TextView button_2 = (TextView) view.findViewById(3);
		button_2.setText("退出程序");
		button_1.setOnClickListener(new UnlockClickListener(this, bd));
		button_2.setOnClickListener(new ExitClickListener(this, bd));
		bd.show();

	}
}
