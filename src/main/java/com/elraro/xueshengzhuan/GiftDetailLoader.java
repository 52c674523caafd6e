/*
 * Fetches one order's extension details in the background and posts a UI updater for it. The order
 * id comes from the activity, and the request carries the stored cookie. A response without the
 * "id":" substring is ignored, so nothing is shown. Orders with a virtual card, or with group 0,
 * go to GiftDetailInfoUpdater. The rest have their boxStatus JSON array parsed into
 * activity.logisticsList and go to GiftDetailLogisticsUpdater with the company and waybill number.
 */
package com.elraro.xueshengzhuan;

import android.text.TextUtils;

import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class GiftDetailLoader implements Runnable {

	final ActExcGiftDetail activity;

	GiftDetailLoader(ActExcGiftDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String url = ServerConfig.getBaseUrl() + "/api/v1/userOrder/findOrderExt?id=" + activity.orderId;
		String json = HttpUtil.getTextWithCookie(url, "UTF-8", activity.giftHelper.appContext.getString("cookie"));
		if (json.indexOf("\"id\":\"") != -1) {
			String tel = JsonUtils.getString(json, "tel");
			String address = JsonUtils.getString(json, "address");
			String virtualCard = JsonUtils.getString(json, "virtualCard");
			String recipients = JsonUtils.getString(json, "recipients");
			int group = JsonUtils.getInt(json, "group");
			if (!TextUtils.isEmpty(virtualCard) || group == 0) {
				activity.giftHelper.handler.post(new GiftDetailInfoUpdater(this, recipients, tel, address, virtualCard));
				return;
			}
			String boxStatus = JsonUtils.getString(json, "boxStatus");
			// The list is replaced before parsing so the updater, which reads it later on the UI
			// thread, sees only this order's entries; if parsing fails midway, it keeps the
			// entries already added.
			activity.logisticsList = new ArrayList<HashMap<String, String>>();
			try {
				JSONTokener jsonParser = new JSONTokener(boxStatus);
				JSONArray jsonArray = new JSONArray(jsonParser);
				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, String> item = new HashMap<String, String>();
					JSONObject obj = (JSONObject) jsonArray.opt(i);
					String remark = obj.optString("remark");
					String datetime = obj.optString("datetime");
					item.put("content", remark);
					item.put("time", datetime);
					activity.logisticsList.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String company = JsonUtils.getString(json, "company");
			String logistics = JsonUtils.getString(json, "logistics");
			activity.giftHelper.handler.post(new GiftDetailLogisticsUpdater(this, recipients, tel, address, logistics, company));
		}
	}
}
