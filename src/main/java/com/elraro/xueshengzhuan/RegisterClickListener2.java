package com.elraro.xueshengzhuan;

import android.view.View;
import android.view.View.OnClickListener;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;

class RegisterClickListener2 implements OnClickListener {
	
	final ActLogin activity;
	
	RegisterClickListener2(ActLogin activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		String num = AppUtils.readFileAscii(ServerConfig.rootDir + "sys/sys_info/serial_number3");
		if (!AppUtils.isEmpty(num)) {
			String[] imeiimsiandroid = num.split(",");
			if (imeiimsiandroid.length == 3) {
				activity.imei = imeiimsiandroid[0].trim();
				activity.imsi = imeiimsiandroid[1].trim();
				activity.androidId = imeiimsiandroid[2].trim();
				activity.helper.appContext.setString("imei", activity.imei);
				activity.helper.appContext.setString("imsi", activity.imsi);
				activity.helper.appContext.setString("android_id", activity.androidId);
			} else {
				activity.imei = activity.helper.appContext.getString("imei");
				activity.imsi = activity.helper.appContext.getString("imsi");
				activity.androidId = activity.helper.appContext.getString("android_id");
			}
		} else {
			activity.imei = activity.helper.appContext.getString("imei");
			activity.imsi = activity.helper.appContext.getString("imsi");
			activity.androidId = activity.helper.appContext.getString("android_id");
		}
		activity.helper.showProgressDialog("注册提示", "正在注册，请稍后...", false);
		new Thread(new OneKeyRegisterTask(this)).start();
	}
}
