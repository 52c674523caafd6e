/*
 * Reads the phone number into the activity. When the number is not empty, it disables the
 * send-code button and requests a code on a new thread through SendCodeTask. The button stays
 * disabled until that task, or the countdown it starts, enables it.
 */
package com.elraro.xueshengzhuan;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

class SendCodeClickListener implements OnClickListener {

	final ActLingquQB activity;
	
	SendCodeClickListener(ActLingquQB activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.inputPhone = activity.phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(activity.inputPhone)) {
			activity.helper.showToast("您需要先填写手机号码再获取验证码！");
			return;
		}
		activity.voiceVerifyButton.setEnabled(false);
		new Thread(new SendCodeTask(this)).start();
	}
}
