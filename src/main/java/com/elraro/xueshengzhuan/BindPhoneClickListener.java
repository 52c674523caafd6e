/*
 * Checks the bind-phone form when the bind button is tapped, then starts BindPhoneTask on a new
 * thread. Every form value is written into fields of ActLingquQB, and the task reads them from
 * there.
 */
package com.elraro.xueshengzhuan;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

class BindPhoneClickListener implements OnClickListener {
	
	final ActLingquQB activity;
	
	BindPhoneClickListener(ActLingquQB activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	    activity.inputPhone = activity.phoneInput.getText().toString().trim();
	    activity.inputPassword = activity.passwordInput.getText().toString().trim();
		// When this switch in appContext is negative, the code field is ignored. Fixed values fill
		// inputCode and phoneCode, so the check below passes without a code request having run.
		if (activity.helper.appContext.getInt("isAcceptCodeToBindPhone") >= 0) {
			activity.inputCode = activity.codeInput.getText().toString().trim();
		} else {
			activity.inputCode = "123456";
			activity.phoneCode = "abcdefg";
		}
	    activity.inputConfirmPassword = activity.confirmPasswordInput.getText().toString().trim();
		if (TextUtils.isEmpty(activity.phoneCode)) {
			activity.helper.showToast("请先获取验证码！");
			return;
		}
		if (TextUtils.isEmpty(activity.inputPhone) || TextUtils.isEmpty(activity.inputPassword) || TextUtils.isEmpty(activity.inputCode) || TextUtils.isEmpty(activity.inputConfirmPassword)) {
			activity.helper.showToast("领取资料需要全部填写！");
			return;
		}
		if (!activity.inputPassword.equals(activity.inputConfirmPassword)) {
			activity.helper.showToast("两次密码不一致，请检查！");
			return;
		}
		// The button is disabled before the thread starts, so a second tap cannot start a parallel
		// request. Only the failure paths of BindPhoneTask enable it again.
		activity.bindButton.setEnabled(false);
		new Thread(new BindPhoneTask(this)).start();
	}
}
