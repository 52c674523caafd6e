/*
 * Builds WallAd items from the DOW SDK's reopen ad list and posts them to the handler as message
 * 1002, or an empty list under the same code on error. Each entry with a non-empty "size" becomes
 * an ad. Its status starts from the "executable" flag and becomes COMPLETED when any sub-task in
 * the "tasks" JSON reports is_done. An ad is listed only if the shared completed-records map does
 * not hold it, its "point" value is above zero and its final status is not COMPLETED.
 */
package com.vellator.jh.wall.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.dow.android.listener.DataListener;

import com.vellator.jh.wall.model.WallAd;
import com.vellator.jh.wall.model.ItemType.TaskStatus;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多盟数据加载监听器
 * 
 */
class DowAdListener implements DataListener {

	private final Map finishFlagMap;
	private final Handler handler;

	DowAdListener(Map finishFlagMap, Handler handler) {
		this.finishFlagMap = finishFlagMap;
		this.handler = handler;
	}

	@Override
	public void onError(String error) {
		List<WallAd> adList = new ArrayList<WallAd>(1);
		Logger.logDebug("多盟签到加载失败");

		Message msg = new Message();
		msg.what = 1002;
		msg.obj = adList;
		msg.arg1 = 0;
		handler.sendMessage(msg);
	}

	@Override
	public void onResponse(Object... results) {
		List<WallAd> adList = new ArrayList<WallAd>();

		// Only results[0] is read, and it must be a List of maps.
		if (results != null) {
			/**
			 * 多盟列表
			 */
			List list = (List) results[0];
			List dowList = list;
			if (dowList != null) {
				// j caches the size, so a removal must decrement both i and j to keep the next
				// element and the loop bound in step.
				for (int i = 0, j = dowList.size(); i < j; i++) {
					Map map = (Map) dowList.get(i);
					String size = map.get("size").toString();
					if (TextUtils.isEmpty(size)) {
						dowList.remove(map);
						i--;
						j--;
						continue;
					}
					WallAd ad = new WallAd();
					ad.setRank((short) 12);
					ad.setHeaders(map);

					// 广告id
					String adId = map.get("id").toString();
					// The "id" value must parse as an int; otherwise parseInt throws a
					// NumberFormatException, which nothing in this method catches.
					int clickCount = Integer.parseInt(adId);
					String imgUrl = map.get("logo").toString();
					/* skipUrl 广告名称 */
					String skipUrl = map.get("name").toString();
					String startDate = map.get("size").toString();
					/* adDetail广告描述 */
					String adDetail = map.get("brife_desc")
							.toString();
					String endDate = map.get("ver").toString();
					String packageName = map.get("pack_name")
							.toString();
					// 是否可执行
					String executable = map.get("executable")
							.toString();

					String description = map.get("description").toString();

					// Status starts as PENDING and becomes STARTED only when "executable" is
					// exactly the string "true".
					int level = TaskStatus.PENDING;
					if ("true".equals(executable)) {
						level = TaskStatus.STARTED;
					}

					ad.setClickCount(clickCount);

					ad.setDescription(imgUrl);
					ad.setName(skipUrl);
					ad.setStartDate(startDate);
					ad.setUrl(adDetail);
					ad.setEndDate(endDate);
					ad.setIconUrl(packageName);
					ad.setPrice(description);
					ad.setLevel(level);

					/* 任务状态 */
					String tasks = map.get("tasks").toString();

					try {
						JSONArray jsonArray = new JSONArray(tasks);
						if (jsonArray != null && jsonArray.length() > 0) {
							JSONObject jsonObject;
							String desc;
							String is_done;

							// Each sub-task overwrites the subtitle and title, so the ad keeps the
							// last task's desc and executable_date; with tasks [A, B] the subtitle
							// is B's desc.
							for (int k = 0, l = jsonArray.length(); k < l; k++) {
								jsonObject = jsonArray.getJSONObject(k);
								desc = jsonObject.optString("desc");
								// One done sub-task is enough to mark the whole ad COMPLETED, and
								// later tasks never lower it again.
								if (jsonObject.optBoolean("is_done")) {
									level = TaskStatus.COMPLETED;
								}
								is_done = jsonObject
										.optString("executable_date");
								ad.setSubtitle(desc);
								ad.setTitle(is_done);
							}
						}
					} catch (JSONException e) {
						// Malformed tasks JSON is only printed; the ad keeps its earlier status
						// and gets no subtitle or title from this step.
						e.printStackTrace();
					}

					// 检查是否已经完成
					if (WallTaskChecker.isTaskCompleted(
							finishFlagMap, ad.getIconUrl(),
							ad.getSubtitle())) {
						// The completion check runs with whatever subtitle the tasks loop left, so
						// a failed parse changes the key being looked up.
						Logger.logDebug("filter");
					} else {
						ad.setBonus(ValueUtils.toDouble(map
								.get("point")));
						// The negated test passes only bonuses above zero; a point value of 0 or
						// below drops the ad before any scaling.
						if (!(ad.getBonus() <= 0)) {

							ad.setBonus(JhWallManager
									.getPoint(ad.getBonus()));

							ad.setHeaders(map);
							// A COMPLETED status is tested only here, so done tasks are dropped
							// even when the records map does not know about them.
							if (level != TaskStatus.COMPLETED) {
								ad.setLevel(level);
								adList.add(ad);
							}
						}
					}
				}
			}
		}
		Message msg = new Message();
		msg.what = 1002;
		msg.obj = adList;
		msg.arg1 = 0;
		handler.sendMessage(msg);
	}
}
