/*
 * Submit handler for the WeChat bind screen. It disables the button, stores the trimmed code in
 * shareText and starts BindWeixinTask on a new thread. An empty code instead shows a toast and
 * re-enables the button at once, since no task will run to do it.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.util.AppUtils;

class SubmitClickListener implements View.OnClickListener {

	final ActGuanzhuWeixin weixinActivity;

	SubmitClickListener(ActGuanzhuWeixin activity) {
		this.weixinActivity = activity;
	}

	@Override
	public void onClick(View v) {
		this.weixinActivity.submitButton.setEnabled(false);
		this.weixinActivity.shareText = this.weixinActivity.codeInput.getText()
				.toString().trim();
		if (!AppUtils.isEmpty(this.weixinActivity.shareText))
			new Thread(new BindWeixinTask(this)).start();
		else {
			this.weixinActivity.baseObj.showToast("需要填入验证码！");
			this.weixinActivity.submitButton.setEnabled(true);
		}
	}
}
