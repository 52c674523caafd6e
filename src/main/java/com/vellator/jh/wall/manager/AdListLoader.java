/*
 * Starts one asynchronous ad-list request per enabled network and has every result reported to the
 * same Handler. The completed task records are read once and shared with the listeners, which use
 * them to leave out finished tasks. The Dianle request runs on every call; the others run only
 * when the channel's priority map holds their key, 12 to 16. Each network answers with its own
 * Message code, and keys 15 and 16 post an empty list at once.
 */
package com.vellator.jh.wall.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.dow.android.DOW;

import com.vellator.jh.wall.data.WallApp;
import com.vellator.jh.wall.model.AdChannel;
import com.vellator.jh.wall.model.AdRecord;
import com.vellator.jh.wall.model.ItemType.TaskStatus;
import com.cy.cy.os.df.DiyOfferWallManager;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.shujunxsz.DevInit;

import java.util.ArrayList;
import java.util.Map;

/**
 * 广告墙广告加载器
 * 
 */
public class AdListLoader {
	/**
	 * 加载广告列表
	 * 
	 * @param context
	 *            应用上下文
	 * @param mLoadAdListHandler
	 *            数据加载处理类
	 * @param adChannel
	 *            广告渠道对象
	 */
	public static void loadAdLists(Context context,
			Handler mLoadAdListHandler, AdChannel adChannel) {

		// With no channel or context the method returns before any request, so the handler
		// receives no messages at all.
		if (adChannel == null || context == null) {
			return;
		}

		// 获取签到完成任务列表
		Map<String, AdRecord> finishFlagMap = WallApp.getInstance(context)
				.getRecordStore().getRecordsByStatus(TaskStatus.COMPLETED);

		// containsKey(12) boxes the literal to an Integer, so the map must hold Integer keys to
		// match; a null map skips every optional network.
		Map priorityMap = adChannel.getPriorityMap();
		// 获取点乐签到广告列表
		DevInit.getTaskAdList(context, new DianleTaskListener(
				finishFlagMap, mLoadAdListHandler));

		// 多盟广告列表
		if (priorityMap != null && priorityMap.containsKey(12)) {
			DOW dow = DOW.getInstance(context);
			dow.getReopenAdList(context, 0, new DowAdListener(
					finishFlagMap, mLoadAdListHandler));
		}

		// 有米广告列表
		if (priorityMap != null && priorityMap.containsKey(13)) {
			// 有米签到
			DiyOfferWallManager.getInstance(context).loadOfferWallAdList(
					6, 1, 20, new YoumiTaskListener(finishFlagMap,
							mLoadAdListHandler));
		}

		if (priorityMap != null && priorityMap.containsKey(14)) {
			LbWallManager.getAdSignListByXsz(context,
					new LbAdListForwarder(
							mLoadAdListHandler), true);
		}

		// 发送空的广告列表
		if (priorityMap != null && priorityMap.containsKey(15)) {
			// Key 15 makes no request: an empty list goes out at once as code 1005, and key 16
			// does the same with 1006.
			ArrayList baiduAdList = new ArrayList(1);
			Message msg = new Message();
			msg.what = 1005;
			msg.obj = baiduAdList;
			msg.arg1 = 0;
			mLoadAdListHandler.sendMessage(msg);
		}

		// 发送空的广告列表
		if (priorityMap != null && priorityMap.containsKey(16)) {
			ArrayList sqAdList = new ArrayList(1);
			Message msg = new Message();
			msg.what = 1006;
			msg.obj = sqAdList;
			msg.arg1 = 0;
			mLoadAdListHandler.sendMessage(msg);
		}
	}
}
