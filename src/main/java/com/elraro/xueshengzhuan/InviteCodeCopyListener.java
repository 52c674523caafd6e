/*
 * Copies the invite activity's userId to the system clipboard when tapped. The confirmation toast
 * is shown before the copy is made.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;

class InviteCodeCopyListener implements OnClickListener {

	final ActInvite invite;

	InviteCodeCopyListener(ActInvite actInvite) {
		this.invite = actInvite;
	}

	@Override
	public void onClick(View v) {
		invite.baseObj.showToast("邀请码已复制到剪贴板");
		ClipboardManager cmb = (ClipboardManager) invite.context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(invite.userId);
	}
}
