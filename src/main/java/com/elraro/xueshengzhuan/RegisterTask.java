/*
 * Background half of one-tap registration. It signs the device identifiers with a timestamp,
 * encrypts a small JSON holding the root flag, version and sign, and calls visitorLogin. In the
 * result, resp[0] holds cookie text (checked for JSESSIONID=) and resp[1] holds the reply body.
 * The body is sorted by substring checks in a fixed order: a user "id" means success, then "url"
 * means an update is required, then "error" means a refusal, and anything else is a generic
 * failure. Screen changes go through tasks posted to the dialog builder's handler.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;

import com.lb.lbsdkwall.enc.ParamEncryptor;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.RootChecker;
import com.elraro.xueshengzhuan.util.ServerConfig;
import com.elraro.xueshengzhuan.util.SignUtils;
import com.elraro.xueshengzhuan.util.UnlockRequester;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RegisterTask implements Runnable {

	final RegisterClickListener registerClickListener;

	RegisterTask(RegisterClickListener listener) {
		this.registerClickListener = listener;
	}

	@Override
	public void run() {
		String version = AppUtils.getVersionName(this.registerClickListener.guideActivity);
		String timestamp = String.valueOf(System.currentTimeMillis());
		String sign = SignUtils.sign(timestamp,
				this.registerClickListener.guideActivity.pendingTitle,
				this.registerClickListener.guideActivity.pendingMessage,
				this.registerClickListener.guideActivity.pendingLabel, "");
		// The same timestamp and sign are sent both inside this encrypted JSON and as plain
		// visitorLogin arguments.
		String jsonParam = "{\"root\":\""
				+ RootChecker
						.getRootFlag(this.registerClickListener.guideActivity)
				+ "\",\"versionCode\":\"" + version + "\",\"sign\":\"" + sign
				+ "\" }";
		String iid = ParamEncryptor.encrypt(
				this.registerClickListener.guideActivity, jsonParam,
				true);
		String[] resp = this.registerClickListener.guideActivity.dialogBuilder.requestClient
				.visitorLogin(timestamp,
						this.registerClickListener.guideActivity.dialogBuilder.appContext
								.getString("phone_model").toString(),
						this.registerClickListener.guideActivity.pendingTitle,
						this.registerClickListener.guideActivity.pendingMessage,
						this.registerClickListener.guideActivity.pendingLabel,
						this.registerClickListener.guideActivity.dialogBuilder.appContext
								.getString("net"),
						this.registerClickListener.guideActivity.dialogBuilder.appContext
								.getString("referer").toString(), sign, version, iid);
		AppUtils.logDebug("引导页面一键注册结果：" + resp[1]);
		// Checks run in order and the first match wins, so a body containing "id" is handled as
		// success even if it also has url or error keys.
		if (resp[1].indexOf("\"id\"") != -1) {
			// A user id without a JSESSIONID cookie is handled as a network problem. The dialog is
			// closed, a tip is posted, and the method returns without reaching the final post.
			if (resp[0].indexOf("JSESSIONID=") != -1) {
				// On success, the serial_account file is removed, and the cookie and session id
				// are saved. The user is then built from the body and initialised, and UserId is
				// stored.
				AppUtils.deleteFile(ServerConfig.rootDir
						+ "sys/sys_info/serial_account");
				this.registerClickListener.guideActivity.dialogBuilder.appContext.setBoolean(
						"IsLoginSuccess", true);
				MobclickAgent.onEvent(
						this.registerClickListener.guideActivity,
						"loginwithimei");
				this.registerClickListener.guideActivity.dialogBuilder.appContext.setString(
						"cookie", resp[0]);
				this.registerClickListener.guideActivity.dialogBuilder.appContext
						.setJSessionId(resp[0]);
				CourseDetail user = this.registerClickListener.guideActivity.dialogBuilder.appContext
						.jsonToUser(resp[1]);
				this.registerClickListener.guideActivity.dialogBuilder.appContext
						.initUser(user);
				this.registerClickListener.guideActivity.dialogBuilder.appContext.setString(
						"UserId", JsonUtils.getString(resp[1], "id"));
				this.registerClickListener.guideActivity.dialogBuilder.appContext.setString(
						"packgename", "");
				// The identifier file is written only when absent, so the values from the first
				// successful registration persist for RegisterClickListener to read next time.
				File f = new File(ServerConfig.rootDir
						+ "sys/sys_info/serial_number3");
				if (!f.exists())
					AppUtils.writeSysInfo(
							this.registerClickListener.guideActivity.dialogBuilder.appContext
									.getString("imei")
									+ ","
									+ this.registerClickListener.guideActivity.dialogBuilder.appContext
											.getString("imsi")
									+ ","
									+ this.registerClickListener.guideActivity.dialogBuilder.appContext
											.getString("android_id"),
							"serial_number3");

				this.registerClickListener.guideActivity.dialogBuilder.handler.post(new OpenMainActivityTask(this));
			} else {
				this.registerClickListener.guideActivity.dialogBuilder.dismissProgressDialog();
				this.registerClickListener.guideActivity.dialogBuilder.handler.post(new NetworkErrorToastTask(this));
				return;
			}
		} else if (resp[1].indexOf("url") != -1) {
			this.registerClickListener.guideActivity.dialogBuilder.dismissProgressDialog();
			this.registerClickListener.guideActivity.downloadUrlBase = JsonUtils.getString(
					resp[1], "url");
			this.registerClickListener.guideActivity.pendingCode = JsonUtils.getInt(
					resp[1], "code");
			this.registerClickListener.guideActivity.pendingExtra = JsonUtils.getString(
					resp[1], "appSize");
			this.registerClickListener.guideActivity.pendingHint = JsonUtils.getString(
					resp[1], "content");
			this.registerClickListener.guideActivity.dialogBuilder.handler.post(new OpenUpdateTask(this));
		} else if (resp[1].indexOf("\"error\"") != -1) {
			this.registerClickListener.guideActivity.dialogBuilder.dismissProgressDialog();
			String error = JsonUtils.getString(resp[1], "error");
			String uid = JsonUtils.getString(resp[1], "userId");
			// Banned or frozen markers in the error text, or any non-empty userId, lead to
			// UnlockRequester with that user id and the tel value.
			if (error.indexOf("号被封") != -1 || error.indexOf("已冻结") != -1
					|| !AppUtils.isEmpty(uid)) {
				String phone = JsonUtils.getString(resp[1], "tel");
				UnlockRequester unlockPrompt = new UnlockRequester(
						this.registerClickListener.guideActivity);
				unlockPrompt.setUnlockId(uid);
				unlockPrompt.setAccount(phone);
				unlockPrompt.showUnlockPrompt(error);
			} else if (resp[1].indexOf("手机号码为") != -1) {
				this.registerClickListener.guideActivity.dialogBuilder.showToast(
						JsonUtils.getString(resp[1], "error"));
				// The first run of digits anywhere in the whole body, not only in the error text,
				// becomes pendingFlag. If none is found, pendingFlag keeps its earlier value.
				Pattern p = Pattern.compile("\\d+");
				Matcher m = p.matcher(resp[1]);
				if (m.find())
					this.registerClickListener.guideActivity.pendingFlag = m.group();
				Intent intent = new Intent(this.registerClickListener.guideActivity, ActLogin.class);
				intent.putExtra("phoneNum",
						this.registerClickListener.guideActivity.pendingFlag);
				this.registerClickListener.guideActivity.startActivity(intent);
				this.registerClickListener.guideActivity.finish();
			} else
				this.registerClickListener.guideActivity.dialogBuilder.showDialogWithOptions("登陆提示", error,
						R.string.ok, false);
		} else {
			// For any other body, a toast shows the error text, or a generic busy message when
			// there is none, and the raw body is recorded to html.txt through appendSysInfo.
			this.registerClickListener.guideActivity.dialogBuilder
					.dismissProgressDialog();
			String error = JsonUtils.getString(resp[1], "error");
			if (!AppUtils.isEmpty(error))
				this.registerClickListener.guideActivity.dialogBuilder.showToast(error);
			else
				this.registerClickListener.guideActivity.dialogBuilder.showToast("系统繁忙，请稍后再试！");
			AppUtils.appendSysInfo("html.txt", resp[1], false);
		}
		// Reached by every branch except the missing-cookie one, which returned earlier.
		this.registerClickListener.guideActivity.dialogBuilder.handler.post(new EnableRegisterButtonTask(this));
	}
}
