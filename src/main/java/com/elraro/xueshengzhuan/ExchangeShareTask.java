/*
 * Runs off the UI thread to report a WeChat share of order 597 to the server and apply any reward.
 * The response text is checked by substring: a "point" key means success and an "error" key means
 * failure. On a positive reward, the cached user's counters are raised and saved and a toast is
 * shown. ExchangeShareDoneTask is then posted to the handler so the balance refresh runs on the UI
 * thread.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.umeng.analytics.MobclickAgent;

class ExchangeShareTask implements Runnable {

	/**
	 * The owning screen, whose baseObj supplies the request client, stored session values, toasts
	 * and the handler.
	 */
	final ActDoExchange exchange;

	ExchangeShareTask(ActDoExchange exchange) {
		this.exchange = exchange;
	}

	@Override
	public void run() {
		String code = exchange.baseObj.requestClient.shareOrderWeChat(exchange.baseObj.appContext.getString("imei"), exchange.baseObj.appContext.getString("imsi"), exchange.baseObj.appContext.getString("android_id"), exchange.baseObj.appContext.getString("phone_model"), 597, exchange.baseObj.appContext.getString("JSESSIONID"), exchange.baseObj.appContext.getString("cookie"));
		AppUtils.logDebug("htmlcode=" + code);
		if (code.indexOf("\"point\"") != -1) {
			MobclickAgent.onEvent(exchange, "excsuc_share_suc");
			int point = JsonUtils.getInt(code, "point");
			if (point > 0) {
				MobclickAgent.onEvent(exchange, "excsuc_share_sucPoint");
				CourseDetail course = exchange.baseObj.appContext.getCurrentUser();
				course.setStartTime(course.getStartTime() + point);
				course.setEndTime(course.getEndTime() + point);
				course.setPriority(course.getPriority() + point);
				course.setMaxStudents(course.getMaxStudents() + 1);
				exchange.baseObj.appContext.updateUser(course);
				exchange.baseObj.showToast("完成《分享到微信》，获得了" + AppUtils.formatMoney(point, 2, true));
				exchange.baseObj.handler.post(new ExchangeShareDoneTask(this));
			}
		} else if (code.indexOf("\"error\":") != -1) {
			if (code.indexOf("user_task_error") != -1) {
				exchange.baseObj.showToast("该任务的奖励已经发送给您，故该次分享不再奖励");
			} else {
				exchange.baseObj.showToast("分享失败：" + JsonUtils.getString(code, "error"));
			}
		}
	}
}
