/*
 * Shows a prompt offering to request unlocking: callers set the unlock id and account, then
 * showUnlockPrompt posts an UnlockDialogRunnable to the helper's handler. The account is read when
 * the dialog is built and the id when its unlock button calls openUnlockPage, which starts
 * ActUnlock with both as extras, first setting waitingForTouch when the context is exactly an
 * ActCover.
 */
package com.elraro.xueshengzhuan.util;

import android.content.Context;
import android.content.Intent;

import com.elraro.xueshengzhuan.ActCover;
import com.elraro.xueshengzhuan.ActUnlock;
import com.elraro.xueshengzhuan.AppUiHelper;

public class UnlockRequester {
	private String unlockId;

	public void setUnlockId(String unlockId) {
		this.unlockId = unlockId;
	}
	String account;

	public void setAccount(String account) {
		this.account = account;
	}
	Context context;
	AppUiHelper appHelper;
	public UnlockRequester(Context context) {
		this.context=context;
		appHelper= new AppUiHelper(this.context);
	}

	public void showUnlockPrompt(String info) {
		appHelper.handler.post(new UnlockDialogRunnable(this,info));
	}

	final void openUnlockPage() {
		if (context.getClass().equals(ActCover.class)) {
			((ActCover) context).waitingForTouch=true;
		}
		Intent intent = new Intent(context, ActUnlock.class);
		intent.putExtra("id", unlockId);
		intent.putExtra("account", account);
		context.startActivity(intent);

	}
}
