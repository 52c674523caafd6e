/*
 * Shows a bottom confirmation dialog congratulating the current user, addressed by the user's
 * grade value, on binding WeChat. Any exception thrown by show is caught and ignored, so a failed
 * display leaves no error behind.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.view.View;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.LayoutFactory;

class UpdateRunnable implements Runnable {

	final ActGuanzhuWeixin weixinActivity;

	UpdateRunnable(ActGuanzhuWeixin activity) {
		this.weixinActivity = activity;
	}

	@Override
	public void run() {
		CourseDetail user = this.weixinActivity.baseObj.appContext.getCurrentUser();
		View dialogView = LayoutFactory.createConfirmDialog(
				this.weixinActivity, false);
		Dialog dialog = this.weixinActivity.baseObj.createBottomDialog("绑定成功",
				user.getGrade() + "，恭喜绑定微信成功", "好的", dialogView, false,
				false, true);
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}
}
