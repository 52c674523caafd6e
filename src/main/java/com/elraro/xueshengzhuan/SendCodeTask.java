/*
 * Requests a verification code for the stored phone number and keeps the returned key as the
 * activity's phoneCode, which BindPhoneClickListener requires before binding. spareCounter counts
 * failed requests, is sent as errorCount and decides the request form. A success starts a new
 * CountdownTimer, and that timer enables the button again later.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.Md5Util;
import com.elraro.xueshengzhuan.util.ServerConfig;

class SendCodeTask implements Runnable {
	
	final SendCodeClickListener clickListener;
	
	SendCodeTask(SendCodeClickListener clickListener) {
		super();
		this.clickListener = clickListener;
	}
	
	@Override
	public void run() {
		long time = System.currentTimeMillis();
		// The sign is the MD5 hex of the phone text followed by the same millisecond time sent as
		// the time parameter. For example, phone "123" and time 45 give md5Hex("12345").
		String signValue = Md5Util.md5Hex(clickListener.activity.inputPhone + time);
		String url =  ServerConfig.getBaseUrl() + "/api/p/user/sms/getCode?tel="
				+ clickListener.activity.inputPhone
				+ "&service=" + 1 + "&smsType=1" + "&errorCount=" + clickListener.activity.spareCounter
				+ "&time=" + time +"&sign=" + signValue;
		// from the second failure on, request with smsType=0 and without signature
		if (clickListener.activity.spareCounter >= 2) {
			url = ServerConfig.getBaseUrl() + "/api/p/user/sms/getCode?tel="
					+ clickListener.activity.inputPhone
					+ "&service=" + 1 + "&smsType=" + 0 + "&errorCount=" + clickListener.activity.spareCounter;
		}
		String cookie = clickListener.activity.helper.appContext.getString("cookie");
		String result = HttpUtil.getTextWithCookie(url, "UTF-8", cookie);
		// As in BindPhoneTask, the reply is recognized by a text search for a quoted "key" field
		// rather than by JSON parsing.
		if (result.indexOf("'" + "key" + "':'") != -1 || result.indexOf("\"" + "key" + "\":\"") != -1) {
			clickListener.activity.phoneCode = JsonUtils.getString(result, "key");
			clickListener.activity.helper.appContext.setString("phonecodeKey", clickListener.activity.phoneCode);
			clickListener.activity.countdownTimer = clickListener.activity.new CountdownTimer();
			clickListener.activity.countdownTimer.start();
		} else {
			// A session error does not count toward spareCounter. Whatever autoLogin returns, the
			// user is asked to request again and the button is enabled.
			if (result.indexOf("session_error") != -1) {
				clickListener.activity.helper.autoLogin();
				clickListener.activity.helper.showToast("页面失效，已为您重新登录，请重新获取验证码！");
				clickListener.activity.helper.handler.post(new ResetSendCodeButtonOnSessionError(this));
				return;
			}
			String errorString = JsonUtils.getString(result, "error");
			clickListener.activity.helper.handler.post(new ResetSendCodeButton(this));
			clickListener.activity.helper.showToast("获取验证码失败，" + errorString);
			// This error text returns before the count, so it never moves requests to the unsigned
			// form.
			if (errorString.indexOf("已被绑定") != -1) {
				return;
			}
			// Trace: the first counted failure moves spareCounter from 0 to 1. The second moves it
			// to 2, relabels the button and makes the next request use smsType=0 without time and
			// sign.
			clickListener.activity.spareCounter += 1;
			if (clickListener.activity.spareCounter >= 2) {
				clickListener.activity.helper.handler.post(new SetSendCodeTextTask(this));
			}
		}
	}

}
