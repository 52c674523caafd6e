/*
 * Runs off the UI thread to send the password change with the stored session cookie. On success it
 * updates the locally saved user. In every case it closes the progress dialog opened by
 * PasswordChangeClick.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.Md5Util;

class PasswordChangeTask implements Runnable {
	final PasswordChangeClick listener;
	private final String oldPassword;
	private final String newPassword;

	PasswordChangeTask(PasswordChangeClick listener, String oldPassword,
			String newPassword) {
		this.listener = listener;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	public void run() {
		// Success is detected only by the response text containing status":"ok; any other reply,
		// including an error body, is treated as failure.
		if (this.listener.activity.baseObj.requestClient.changePassword(this.oldPassword,
				this.newPassword, this.listener.activity.baseObj.appContext.getString("cookie"))
				.indexOf("status\":\"ok") != -1) {
			CourseDetail user = this.listener.activity.baseObj.appContext.getCurrentUser();
			// The stored user keeps an MD5 hex of the new password in its remark, while the plain
			// value is saved under userpass.
			user.setRemark(Md5Util.md5Hex(this.newPassword));
			this.listener.activity.baseObj.appContext.updateUser(user);
			this.listener.activity.baseObj.appContext.setString("userpass", this.newPassword);
			this.listener.activity.baseObj
					.showToast("修改密码成功！");
			this.listener.activity.finish();
		} else {
			this.listener.activity.baseObj
					.showToast("修改密码失败！");
		}
		// Both branches reach this line, so the dialog also closes after finish() has been called.
		this.listener.activity.baseObj.dismissProgressDialog();
	}
}
