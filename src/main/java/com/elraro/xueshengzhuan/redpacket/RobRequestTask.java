/*
 * Sends the device details and app version to the rob endpoint with the saved cookie and acts on
 * the JSON reply. It runs on a background thread started after the flip animation. A positive
 * packet value is a win: the flags and totals are saved, the user record is raised, the dialog
 * closes and the result screen opens. Zero with no error means sold out, and a session_error reply
 * triggers autoLogin and a retry.
 */
package com.elraro.xueshengzhuan.redpacket;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;

class RobRequestTask implements Runnable {
	final RedPacketDialog owner;

	RobRequestTask(RedPacketDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// At most two attempts, and only a session_error reply leads to a second one.
		int index = 0;
		while (index < 2) {
			String temp = HttpUtil.postWithCookie(ServerConfig.getBaseUrl() + "/api/v1/redPacket/rob", "UTF-8",
					"phoneModel=" + owner.appState.appContext.getString("phone_model") + "&imsi=" + owner.appState.appContext.getString("imsi")
							+ "&imei=" + owner.appState.appContext.getString("imei") + "&version=2&versionName="
							+ AppUtils.getVersionName(owner.context), "", owner.appState.appContext.getString("cookie"));
			int statusCode = JsonUtils.getInt(temp, "packet");
			String errorMsg = JsonUtils.getString(temp, "error");
			if (statusCode > 0) {
				// 领取成功
				owner.appState.appContext.setBoolean("isRobToday", true);
				owner.appState.appContext.setLong("shangxianPoint", statusCode);
				owner.appState.appContext.setLong("totalHongbaoPoint",
						JsonUtils.getInt(temp, "all_packet"));
				owner.appState.appContext.setString("hongbaoList",
						JsonUtils.getString(temp, "list"));

				CourseDetail account = owner.appState.appContext
						.getCurrentUser();
				// The won amount is added to three user fields and the fourth grows by one. For
				// example, packet 5 raises end time, start time and priority by 5 each.
				account.setEndTime(account.getEndTime() + statusCode);
				account.setStartTime(account.getStartTime()
						+ statusCode);
				account.setMaxStudents(account.getMaxStudents() + 1);
				account.setPriority(account.getPriority()
						+ statusCode);
				owner.appState.appContext.updateUser(account);

				owner.dialog.dismiss();

				owner.appState.handler.post(new OpenResultTask(this));
				return;
			}
			if (statusCode == 0 && AppUtils.isEmpty(errorMsg)) {
				// 没有了
				owner.appState.appContext.setBoolean("isRobToday", true);
				owner.appState.handler.post(new NoPacketLeftTask(this));
				return;
			}
			if (temp.indexOf("session_error") != -1) {
				// session过期，重新登录后再试
				owner.appState.autoLogin();
				index++;
				continue;
			}
			// Any other error marks today as robbed and shows the server's message; only the
			// already-robbed message also closes the dialog.
			if (!AppUtils.isEmpty(errorMsg)) {
				owner.appState.appContext.setBoolean("isRobToday", true);
				owner.appState.showToast(errorMsg);
				if ("已经抢过红包了".equals(errorMsg)) {
					owner.dialog.dismiss();
				}
			} else {
				owner.appState.showToast("系统繁忙，请稍后再试！");
			}
			break;
		}
		// Reached on every path except the win and sold-out returns, so the button is re-enabled
		// after errors, busy replies or two session failures.
		owner.appState.handler.post(new EnableRobButtonTask(this));
	}
}
