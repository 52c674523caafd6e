/*
 * Click handler for one-tap registration. It loads three device identifiers into the guide
 * activity's pending fields, disables the register button, shows a non-cancelable progress dialog
 * and starts RegisterTask on a new thread. The identifiers come from a comma-separated file under
 * ServerConfig.rootDir when it holds exactly three values, and these are then also copied into app
 * settings. Otherwise the values already kept in app settings are used.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;

class RegisterClickListener implements View.OnClickListener {

	final ActGuideActivity guideActivity;

	RegisterClickListener(ActGuideActivity activity) {
		this.guideActivity = activity;
	}

	@Override
	public void onClick(View v) {
		this.guideActivity.dialogBuilder.appContext.setBoolean("IsNotFirstBoot",
				true);

		String key = AppUtils
				.readFileAscii(ServerConfig.rootDir + "sys/sys_info/serial_number3");
		// RegisterTask writes this same file as imei,imsi,android_id after a successful
		// registration, so later registrations reuse those values. A file with two or four values
		// falls back to the stored settings.
		if (!AppUtils.isEmpty(key)) {
			String[] items = key.split(",");
			if (items.length == 3) {
				this.guideActivity.pendingTitle = items[0].trim();
				this.guideActivity.pendingMessage = items[1].trim();
				this.guideActivity.pendingLabel = items[2].trim();
				this.guideActivity.dialogBuilder.appContext.setString("imei", this.guideActivity.pendingTitle);
				this.guideActivity.dialogBuilder.appContext.setString("imsi", this.guideActivity.pendingMessage);
				this.guideActivity.dialogBuilder.appContext.setString("android_id",
						this.guideActivity.pendingLabel);
			} else {
				this.guideActivity.pendingTitle = this.guideActivity.dialogBuilder.appContext
						.getString("imei");
				this.guideActivity.pendingMessage = this.guideActivity.dialogBuilder.appContext
						.getString("imsi");
				this.guideActivity.pendingLabel = this.guideActivity.dialogBuilder.appContext
						.getString("android_id");
			}
		} else {
			this.guideActivity.pendingTitle = this.guideActivity.dialogBuilder.appContext
					.getString("imei").toString();
			this.guideActivity.pendingMessage = this.guideActivity.dialogBuilder.appContext
					.getString("imsi").toString();
			this.guideActivity.pendingLabel = this.guideActivity.dialogBuilder.appContext
					.getString("android_id").toString();
		}
		// The pending fields must be set before the thread starts, because RegisterTask reads them
		// to sign and send the request.
		this.guideActivity.registerButton.setEnabled(false);
		this.guideActivity.dialogBuilder.showProgressDialog("登陆提示", "正在注册，请稍后...",
				false);
		new Thread(new RegisterTask(this)).start();
	}
}
