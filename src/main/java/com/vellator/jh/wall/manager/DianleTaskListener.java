/*
 * Turns the Dianle SDK's list of ad maps into WallAd items and posts them to the handler as
 * message 1001. Each map with a non-empty "size" becomes one ad, with its status taken from
 * "date_diff" and its bonus scaled by JhWallManager.getPoint. Ads that the shared
 * completed-records map marks as done are left out. On failure an empty list is posted under the
 * same code, so the handler hears from this source either way.
 */
package com.vellator.jh.wall.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.vellator.jh.wall.model.WallAd;
import com.vellator.jh.wall.model.ItemType.TaskStatus;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ValueUtils;
import com.shujunxsz.GetAdTaskListListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 点乐任务数据加载监听器
 * 
 */
class DianleTaskListener implements GetAdTaskListListener {

	private final Map finishFlagMap;
	private final Handler handler;

	DianleTaskListener(Map finishFlagMap, Handler handler) {
		this.finishFlagMap = finishFlagMap;
		this.handler = handler;
	}

	@Override
	public void getAdListSucceeded(List adMaps) {
		List<WallAd> adList = new ArrayList<WallAd>();

		// 点乐
		if (adMaps != null) {
			// adMaps.size() is read again on each pass, so the bound follows the removals made
			// below.
			for (int i = 0; i < adMaps.size(); i++) {
				Map map = (Map) adMaps.get(i);
				// Each map must hold every key read here; a missing key makes toString() throw a
				// NullPointerException.
				String size = map.get("size").toString();
				if (!TextUtils.isEmpty(size)) {
					WallAd ad = new WallAd();
					ad.setRank((short) 11);
					ad.setExtras(map);

					ad.setTitle(map.get("due_date").toString());
					ad.setDescription(map.get("icon").toString());
					ad.setName(map.get("name").toString());
					ad.setUrl(map.get("text").toString());
					ad.setEndDate(map.get("ver").toString());
					ad.setIconUrl(map.get("pack_name").toString());
					ad.setStartDate(map.get("size").toString());
					ad.setSubtitle(map.get("text").toString());
					// 是否在执行期以内
					int assetPrice = ValueUtils.toInt(map.get(
							"date_diff").toString());
					String due_date = map.get("due_date").toString();

					// A date_diff of zero or below gives STARTED, anything above gives PENDING;
					// for example 0 gives STARTED and 3 gives PENDING.
					if (assetPrice <= 0) {
						ad.setLevel(TaskStatus.STARTED);
					} else {
						ad.setLevel(TaskStatus.PENDING);
					}

					/* 点乐积分信息 */
					ad.setBonus(ValueUtils.toDouble(map
							.get("number")));

					ad.setTitle(due_date);

					// The raw "number" value is replaced by its scaled form, using the current
					// jhPointRate3.
					ad.setBonus(JhWallManager.getPoint(ad.getBonus()));

					// The completion key is the package name (held in iconUrl) plus the subtitle
					// text; a matched ad is skipped and its map gets no qudao_type tag.
					if (!WallTaskChecker.isTaskCompleted(finishFlagMap,
							ad.getIconUrl(), ad.getSubtitle())) {
						adList.add(ad);
						map.put("qudao_type", "dianle");
					}
				} else {
					// Removing the map shifts the next entry into index i, so i is stepped back to
					// visit it on the next pass.
					adMaps.remove(map);
					i--;
					continue;
				}
			}
		}
		Message msg = new Message();
		msg.what = 1001;
		msg.obj = adList;
		msg.arg1 = 0;
		handler.sendMessage(msg);
	}

	@Override
	public void getAdListFailed(String error) {
		// The error text is only logged; the handler still gets an empty list under 1001.
		Logger.logDebug("点乐签到加载失败" + error);

		List<WallAd> adList = new ArrayList<WallAd>(1);
		Message msg = new Message();
		msg.what = 1001;
		msg.obj = adList;
		msg.arg1 = 0;
		handler.sendMessage(msg);
	}

}
