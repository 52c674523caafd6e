/*
 * Gathers the three device identifiers for a one-key registration, then shows a non-cancelable
 * progress dialog and starts OneKeyRegisterTask on a new thread with this listener. The
 * identifiers are in activity.spareText3 to spareText5 before Thread.start, so the task sees them.
 */
package com.elraro.xueshengzhuan;

import android.view.View;
import android.view.View.OnClickListener;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;

class OneKeyRegisterClickListener implements OnClickListener {
	
	final ActLogin activity;
	
	OneKeyRegisterClickListener(ActLogin activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// The file under rootDir is read as ASCII and is expected to hold "imei,imsi,android_id",
		// e.g. "a,b,c" splits into three parts that are trimmed.
		String num = AppUtils.readFileAscii(ServerConfig.rootDir + "sys/sys_info/serial_number3");
		if (!AppUtils.isEmpty(num)) {
			String[] imeiimsiandroid = num.split(",");
			// Any other number of parts falls back to the stored values, as an empty file does.
			if (imeiimsiandroid.length == 3) {
				activity.spareText3 = imeiimsiandroid[0].trim();
				activity.spareText4 = imeiimsiandroid[1].trim();
				activity.spareText5 = imeiimsiandroid[2].trim();
				// Values from the file replace the stored identifiers, so later requests that read
				// imei, imsi and android_id send the same ones.
				activity.helper.appContext.setString("imei", activity.spareText3);
				activity.helper.appContext.setString("imsi", activity.spareText4);
				activity.helper.appContext.setString("android_id", activity.spareText5);
			} else {
				activity.spareText3 = activity.helper.appContext.getString("imei");
				activity.spareText4 = activity.helper.appContext.getString("imsi");
				activity.spareText5 = activity.helper.appContext.getString("android_id");
			}
		} else {
			activity.spareText3 = activity.helper.appContext.getString("imei");
			activity.spareText4 = activity.helper.appContext.getString("imsi");
			activity.spareText5 = activity.helper.appContext.getString("android_id");
		}
		activity.helper.showProgressDialog("注册提示", "正在注册，请稍后...", false);
		new Thread(new OneKeyRegisterTask(this)).start();
	}
}
