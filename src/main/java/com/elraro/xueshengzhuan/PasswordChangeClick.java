/*
 * Checks the three password fields of the change-password screen and, when they pass, shows a
 * progress dialog and hands the network change to a PasswordChangeTask on a new thread.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.util.AppUtils;

class PasswordChangeClick implements View.OnClickListener {
	final ActChangePass activity;

	PasswordChangeClick(ActChangePass activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String oldPass = this.activity.oldPasswordInput.getText().toString();
		String newPass = this.activity.newPasswordInput.getText().toString();
		String confirmPass = this.activity.confirmPasswordInput.getText()
				.toString();
		// If any field is empty or the new and confirm entries differ, nothing happens and no
		// message is shown.
		if (!AppUtils.isEmpty(oldPass) && !AppUtils.isEmpty(newPass)
				&& !AppUtils.isEmpty(confirmPass) && newPass.equals(confirmPass)) {
			this.activity.baseObj
					.showProgressDialog("友情提示",
							"正在修改密码，请稍后...", Boolean.valueOf(false));
			new Thread(new PasswordChangeTask(this, oldPass, newPass)).start();
		}
	}
}
