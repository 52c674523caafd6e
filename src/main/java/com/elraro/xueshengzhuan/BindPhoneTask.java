/*
 * Runs a background request that binds a phone number to the current account. It builds a GET URL
 * from the activity's entered code, phone and password plus stored device values, and sends it
 * with the saved cookie. On a success status it puts the phone and an MD5 of the password on the
 * current user, saves them, deletes a local file and finishes the activity with its result code.
 * Any other reply posts EnableBindButton or EnableBindButtonOnError to the helper's handler.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.ApiRequests;
import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.Md5Util;
import com.elraro.xueshengzhuan.util.ServerConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

class BindPhoneTask implements Runnable {
	
	final BindPhoneClickListener clickListener;
	
	BindPhoneTask(BindPhoneClickListener clickListener) {
		super();
		this.clickListener = clickListener;
	}
	
	@Override
	public void run() {
		// Caps the loop at two requests: the first, plus at most one after auto-login.
		int counter = 0;
		// on a session error, renew the session and try once more
		while (counter < 2) {
			counter++;
			String url = ServerConfig.getBaseUrl() + "/api/v1/users/sms/bindTelNew?code="
					+ clickListener.activity.inputCode
					+ "&tel=" + clickListener.activity.inputPhone
					+ "&service=" + 1
					+ "&key=" + clickListener.activity.phoneCode
					+ "&password=" + ApiRequests.encodeParam(clickListener.activity.inputPassword)
					+ "&imei=" + clickListener.activity.helper.appContext.getString("imei")
					+ "&bindTelSwitch=" + clickListener.activity.helper.appContext.getInt("isAcceptCodeToBindPhone");
			
			String cookie = clickListener.activity.helper.appContext.getString("cookie");
			String result = HttpUtil.getTextWithCookie(url, "UTF-8", cookie);
			// Success is a plain substring match that accepts single- or double-quoted JSON, such
			// as "status":"1".
			if (result.indexOf("'" + "status" + "':'1'") != -1
					|| result.indexOf("\"" + "status" + "\":\"1\"") != -1) {
				MobclickAgent.onEvent(clickListener.activity, "bindPhone");
				CourseDetail courseDetail = clickListener.activity.helper.appContext.getCurrentUser();
				courseDetail.setTeacher(clickListener.activity.inputPhone);
				// The user record keeps only the MD5 hex here, while the raw password is stored
				// under "userpass" below.
				courseDetail.setRemark(Md5Util.md5Hex(clickListener.activity.inputPassword));
				clickListener.activity.helper.appContext.setString("userphone", clickListener.activity.inputPhone);
				clickListener.activity.helper.appContext.setString("userpass", clickListener.activity.inputPassword);
				clickListener.activity.helper.appContext.updateUser(courseDetail);
				clickListener.activity.helper.showToast("绑定手机号成功！");
				File simFile = new File(ServerConfig.rootDir + "sys/sys_info/serial_number3");
				if (simFile.exists()) {
					simFile.delete();
				}
				clickListener.activity.setResult(clickListener.activity.resultCode);
				clickListener.activity.finish();
				break;
			} else {
				// Any failure without "session_error" ends the loop at once, with no retry.
				if(result.indexOf("session_error") == -1) {
					if (result.indexOf("\"" + "error" + "\":") != -1) {
						clickListener.activity.helper.showToast("" + JsonUtils.getString(result, "error"));
						clickListener.activity.helper.handler.post(new EnableBindButtonOnError(this));
					} else {
						clickListener.activity.helper.handler.post(new EnableBindButton(this));
					}
					break;
				}
				// A second session error has counter 2, so this exits instead of logging in again.
				if (!clickListener.activity.helper.autoLogin() || counter >= 2) {
					clickListener.activity.helper.handler.post(new EnableBindButton(this));
					break;
				}
			}
		}
	}
}
