/*
 * Uploads the share text and screenshots on a worker thread, retrying once after a session error.
 * Status 1 sets the refreshShaidan flag and shows the server's message, or a default one, in a
 * dialog. Other failures toast the error text or a busy message. The progress dialog shown by
 * ShaidanSubmitClick is dismissed once the loop ends.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;
import com.umeng.analytics.MobclickAgent;

class ShaidanUploadTask implements Runnable {

	final ShaidanSubmitClick clickListener;

	ShaidanUploadTask(ShaidanSubmitClick clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		// At most two tries: a session_error triggers autoLogin and a second upload, and any other
		// result ends the loop.
		for (int i = 0; i < 2; i++) {
			String code = HttpUtil.uploadMultipart(ServerConfig.getBaseUrl() + "/api/v1/userSaiOrder/add", clickListener.activity.picPaths, clickListener.activity.picFiles, clickListener.activity.baseObj.appContext.getString("cookie"));
			int status = JsonUtils.getInt(code, "status");
			String msg = JsonUtils.getString(code, "msg");
			if (status == 1) {
				MobclickAgent.onEvent(clickListener.activity, "shaidanupload");
				clickListener.activity.baseObj.appContext.setBoolean("refreshShaidan", true);
				String message = JsonUtils.getString(msg, "message");
				if (AppUtils.isEmpty(message)) {
					message = "晒单成功！您可以把您的兑换到账截图发到微信朋友圈，让更多好朋友一起来赚钱，记得带上邀请码，您懂的～";
				}
				clickListener.activity.baseObj.showDialog("友情提示", message, R.string.ok);
				break;
			} else {
				if (code.indexOf("session_error") != -1) {
					clickListener.activity.baseObj.autoLogin();
					continue;
				}
				msg = JsonUtils.getString(code, "error");
				if (!AppUtils.isEmpty(msg)) {
					clickListener.activity.baseObj.showToast(msg);
				} else {
					clickListener.activity.baseObj.showToast("系统繁忙，请稍后再试！");
				}
				break;
			}
		}
		clickListener.activity.baseObj.dismissProgressDialog();
	}
}
