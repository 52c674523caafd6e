/*
 * Cancels the share dialog on click; ShareHelper.showShareDialog must have created it first.
 */
package com.elraro.xueshengzhuan.util;

import android.view.View;

class ShareCancelListener implements View.OnClickListener{
	ShareCancelListener(ShareHelper helper){
		shareHelper = helper;
	}
	final ShareHelper shareHelper;
	@Override
	public void onClick(View v){
		shareHelper.shareDialog.cancel();
	}
}
