/*
 * Handles the download button of the share dialog. It closes the dialog, gives the calling screen
 * a fresh ReceiverHolder, and starts DownloadService to fetch a browser package. The download runs
 * with a progress dialog shown and keeps any existing file.
 */
package com.elraro.xueshengzhuan.redpacket;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.elraro.xueshengzhuan.ActHome;
import com.elraro.xueshengzhuan.ActInvite;
import com.elraro.xueshengzhuan.ActXHJ;
import com.elraro.xueshengzhuan.appupdate.DownloadService;
import com.elraro.xueshengzhuan.util.ReceiverHolder;

class ShareDownloadClick implements View.OnClickListener {
	final ShareHelper share;
	private final Dialog dialog;

	ShareDownloadClick(ShareHelper share, Dialog dialog) {
		this.share = share;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		// The checks compare exact classes, so a subclass of these screens gets no holder; ActXHJ
		// stores its holder in a differently named field.
		if (share.context.getClass().equals(ActInvite.class))
			((ActInvite) share.context).receiverHolder = new ReceiverHolder(share.context);
		else if (share.context.getClass().equals(ActHome.class))
			((ActHome) share.context).receiverHolder = new ReceiverHolder(share.context);
		else if (share.context.getClass().equals(ActXHJ.class))
			((ActXHJ) share.context).shareReceiverHolder = new ReceiverHolder(share.context);
		// 开始下载service
		Intent intent = new Intent(share.context, DownloadService.class);
		// These extra keys and flags are what DownloadService reads: the package location, its
		// display name, whether to show progress, and whether to delete an existing file.
		intent.putExtra("DownUrl",
				"https://downloads.example/UCBrowser_V11.0.apk");
		intent.putExtra("ApkName", "uc浏览器");
		intent.putExtra("isShowProDialog", true);
		intent.putExtra("isDeleteExist", false);
		share.context.startService(intent);
	}
}
