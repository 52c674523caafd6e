/*
 * Parses the point query response for AlertDownActivity: status 1 reports the earned points and
 * sends the install finish broadcast, and any other status shows text in the dialog.
 */
package com.vellator.jh.wall.ui.downstate;

import com.lb.lbsdkwall.net.HttpCallback;
import com.lb.lbsdkwall.util.Logger;
import com.vellator.jh.wall.data.WallApp;
import com.vellator.jh.wall.util.PriceFormatter;

import org.json.JSONObject;

/**
 * 百度任务的积分查询（.../juhe/select/baidu/point）：
 * {"status":1,"msg":{"point":n}} 表示该包名已得分 → 提示获得的积分并发出安装完成广播（接收器转发给列表并关闭对话框）；
 * {"status":0,"msg":"说明"} → 在对话框里显示说明；请求失败 → 提示网络错误。
 */
class PointRequestCallback implements HttpCallback {
	static final String NETWORK_ERROR = "网络连接失败,请稍后在尝试";

	final AlertDownActivity owner;

	PointRequestCallback(AlertDownActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(String response) {
		JSONObject answer;
		try {
			answer = new JSONObject(response);
		} catch (Exception e) {
			Logger.logDebug("baidu point: " + response);
			onFailure(response);
			return;
		}
		if (answer.optInt("status") == 1) {
			JSONObject msg = answer.optJSONObject("msg");
			// A missing msg object or point value gives 0, which is still reported as earned.
			double point = msg == null ? 0 : msg.optDouble("point", 0);
			// A null devApp or unit gives an empty unit, so the text ends with the number.
			String unit = owner.devApp == null || owner.devApp.getUnit() == null ? "" : owner.devApp.getUnit();
			String text = "获得" + PriceFormatter.format(point) + unit;
			owner.showTip(text);
			WallApp.getInstance(owner).toast.showToast(null, text);
			owner.sendInstallFinishBroadcast(owner.position, owner.packageName);
		} else {
			String msg = answer.optString("msg");
			// Example: {"status":0} with no msg gives an empty string, so the default not-finished
			// tip is shown.
			owner.showTip(msg.length() == 0 ? "任务未完成,请继续体验" : msg);
		}
	}

	@Override
	public void onFailure(String response) {
		owner.showTip(NETWORK_ERROR);
	}
}
