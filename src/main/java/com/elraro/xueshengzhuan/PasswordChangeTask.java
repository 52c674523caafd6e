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
		if (((ActChangePass) this.listener.activity).baseObj.requestClient.changePassword(this.oldPassword,
				this.newPassword, ((ActChangePass) this.listener.activity).baseObj.appContext.getString("cookie"))
				.indexOf("status\":\"ok") != -1) {
			CourseDetail user = ((ActChangePass) this.listener.activity).baseObj.appContext.getCurrentUser();
			user.setRemark(Md5Util.md5Hex(this.newPassword));
			((ActChangePass) this.listener.activity).baseObj.appContext.updateUser(user);
			((ActChangePass) this.listener.activity).baseObj.appContext.setString("userpass", this.newPassword);
			((ActChangePass) this.listener.activity).baseObj
					.showToast("修改密码成功！");
			this.listener.activity.finish();
		} else {
			((ActChangePass) this.listener.activity).baseObj
					.showToast("修改密码失败！");
		}
		((ActChangePass) this.listener.activity).baseObj.dismissProgressDialog();
	}
}
