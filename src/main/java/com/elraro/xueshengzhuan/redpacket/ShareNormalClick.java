/*
 * Handles the plain share button of the browser dialog by closing the dialog and falling back to
 * the image share in ShareHelper.
 */
package com.elraro.xueshengzhuan.redpacket;

import android.app.Dialog;
import android.view.View;

class ShareNormalClick implements View.OnClickListener {
	final ShareHelper share;
	private final Dialog dialog;

	ShareNormalClick(ShareHelper share, Dialog dialog) {
		this.share = share;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.cancel();
		this.share.shareToWeChat();
	}
}
