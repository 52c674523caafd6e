/*
 * Asks the backend for the app's version and, when the reply carries a url and a newer version
 * name, opens ActUpdate for result with request code 100. In every other case it calls the
 * activity's autoLogin. It writes the activity's retryCount, apkUrl and receiverHolder, so those
 * fields change as it runs.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ReceiverHolder;

/**
 * 封面检查新版本：有新版本时提示更新（ActUpdate，请求码100），否则自动登录
 */
class CoverVersionChecker implements Runnable {
	final ActCover activity;

	CoverVersionChecker(ActCover activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String userId = activity.appContext.appContext.getString("UserId");
		if (AppUtils.isEmptyOrNullText(userId)) {
			userId = activity.defaultId;
		}
		String result = "";
		// Calls checkVersion at most maxRetries times and stops at the first non-empty reply. With
		// maxRetries 3 and three empty replies, result stays empty, the url check fails and
		// autoLogin runs.
		for (activity.retryCount = 0; activity.retryCount < activity.maxRetries && AppUtils.isEmpty(result); activity.retryCount++) {
			result = activity.appContext.requestClient.checkVersion("", "", userId, 20);
		}
		if (result.indexOf("url") != -1) {
			final String versionName = JsonUtils.getString(result, "versionName");
			final String appSize = JsonUtils.getString(result, "appSize");
			final String content = JsonUtils.getString(result, "content");
			if (AppUtils.isNewerVersion(versionName, AppUtils.getVersionName(activity))) {
				activity.apkUrl = JsonUtils.getString(result, "url");
				// The screen change is posted through the app's handler and not done on the
				// calling thread.
				activity.appContext.handler.post(new Runnable() {
					@Override
					public void run() {
						activity.receiverHolder = new ReceiverHolder(activity);
						Intent intent = new Intent(activity, ActUpdate.class);
						intent.putExtra("updateMsg", "最新版本：" + versionName + "\n新版本大小：" + appSize
								+ " \n\n更新内容 \n" + content);
						activity.startActivityForResult(intent, 100);
					}
				});
				// Returning skips autoLogin. An empty reply, a reply without url or a version that
				// is not newer all end at autoLogin below.
				return;
			}
		}
		activity.autoLogin();
	}
}
