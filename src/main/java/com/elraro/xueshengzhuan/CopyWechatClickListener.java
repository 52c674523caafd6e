/*
 * Click handler that copies a fixed public-account name to the clipboard through the legacy
 * android.text ClipboardManager and confirms with a toast.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

class CopyWechatClickListener implements View.OnClickListener {

	final ActGuanzhuWeixin weixinActivity;

	CopyWechatClickListener(ActGuanzhuWeixin activity) {
		this.weixinActivity = activity;
	}

	@Override
	public void onClick(View v) {
		ClipboardManager clip = (ClipboardManager) this.weixinActivity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText("sample_account");
		this.weixinActivity.baseObj.showToast("微信公众号已经复制到剪贴板");
	}
}
