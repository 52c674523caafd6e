/*
 * Claims a red packet or a referral bonus on a worker thread. It posts device fields plus the
 * entered value to the server, then credits the returned points to the cached current user. After
 * that it either triggers the opening animation through the UI handler, or shows a message and
 * closes the activity.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;

class RedPacketTask implements Runnable {
	final ActChaihongbao activity;
	/**
	 * Type 2 selects the referral endpoint and sends value as referer_id; any other type uses the
	 * red packet endpoint and sends value as qq.
	 */
	private final int type;
	private final String value;

	RedPacketTask(ActChaihongbao activity, int type, String value) {
		this.activity = activity;
		this.type = type;
		this.value = value;
	}

	@Override
	public void run() {
		String result;
		// a second attempt is made only after an expired session was refreshed
		for (int i = 0; i < 2; i++) {
			if (this.type == 2) {
				result = HttpUtil.postWithCookie(
						ServerConfig.getBaseUrl() + "/api/v1/userPointPerpetual/referer",
						"UTF-8",
						"phone_model="
								+ this.activity.baseObj.appContext.getString("phone_model")
								+ "&imsi="
								+ this.activity.baseObj.appContext.getString("imsi")
								+ "&imei="
								+ this.activity.baseObj.appContext.getString("imei")
								+ "&referer_id=" + this.value, "",
						this.activity.baseObj.appContext
								.getString("cookie"));
			} else {
				result = HttpUtil.postWithCookie(
						ServerConfig.getBaseUrl() + "/api/v1/userPointPerpetual/hongbao",
						"UTF-8",
						"phone_model="
								+ this.activity.baseObj.appContext.getString("phone_model")
								+ "&imsi="
								+ this.activity.baseObj.appContext.getString("imsi")
								+ "&imei="
								+ this.activity.baseObj.appContext.getString("imei")
								+ "&qq=" + this.value, "", 
						this.activity.baseObj.appContext.getString("cookie"));
			}
			// A positive point field means success; the amount is stored under shangxianPoint so
			// that RedPacketUiUpdate can read it on the UI thread.
			int pointNum = JsonUtils.getInt(result, "point");
			if (pointNum > 0) {
				this.activity.baseObj.appContext.setLong(
						"shangxianPoint", pointNum);
				CourseDetail user;
				// Type 1 records the value as the description and every other type records it as
				// the department. Both add the points to end time, start time and priority and add
				// one to max students, e.g. 30 points on priority 100 gives 130.
				if (this.type == 1) {
					user = this.activity.baseObj.appContext
							.getCurrentUser();
					user.setEndTime(user.getEndTime() + pointNum);
					user.setStartTime(user.getStartTime() + pointNum);
					user.setMaxStudents(user.getMaxStudents() + 1);
					user.setPriority(user.getPriority() + pointNum);
					user.setDescription(this.value);
					this.activity.baseObj.appContext
							.updateUser(user);
				} else {
					user = this.activity.baseObj.appContext
							.getCurrentUser();
					user.setDepartment(this.value);
					user.setEndTime(user.getEndTime() + pointNum);
					user.setStartTime(user.getStartTime() + pointNum);
					user.setMaxStudents(user.getMaxStudents() + 1);
					user.setPriority(user.getPriority() + pointNum);
					this.activity.baseObj.appContext
							.updateUser(user);
				}
				// The result is set before the UI update is posted, so the caller receives 1 once
				// the activity finishes.
				this.activity.setResult(1);
				this.activity.baseObj.handler.post(new RedPacketUiUpdate(this));
				break;
			} else if (result.indexOf("session_error") != -1) {
				this.activity.baseObj.autoLogin();
			} else if (result.indexOf("user_task_error") != -1) {
				this.activity.baseObj
						.showToast("您已经领过红包了！");
				this.activity.setResult(1);
				this.activity.finish(); 
				break;
			} else {
				// Any other reply either shows the server's error text and closes the activity,
				// or, when there is no error text, shows a generic busy message and keeps the
				// activity open.
				String msg = JsonUtils
						.getString(result, "error");
				if (!AppUtils.isEmpty(msg)) {
					this.activity.baseObj.showToast(msg);
					this.activity.setResult(1);
					this.activity.finish(); 
				} else {
					this.activity.baseObj
							.showToast("系统繁忙，请稍后再试！");
				}
				break;
			}
		}
	}
}
