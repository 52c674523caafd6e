/*
 * Flattens the Youmi DIY offer-wall summary list into one WallAd per extra task and posts the
 * result to the handler as message 1003. Apps with an empty size are skipped, the SDK status of
 * each task is mapped to a TaskStatus, failed tasks are dropped, and the task's points are scaled
 * by JhWallManager.getPoint. The shared completed-records map filters out tasks already finished,
 * keyed by package name plus ad text. Each callback, success or either failure, posts exactly one
 * 1003 message.
 */
package com.vellator.jh.wall.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.vellator.jh.wall.model.WallAd;
import com.vellator.jh.wall.model.ItemType.TaskStatus;
import com.lb.lbsdkwall.util.Logger;
import com.cy.cy.os.df.AppExtraTaskObject;
import com.cy.cy.os.df.AppExtraTaskObjectList;
import com.cy.cy.os.df.AppSummaryDataInterface;
import com.cy.cy.os.df.AppSummaryObject;
import com.cy.cy.os.df.AppSummaryObjectList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

/**
 * 有米任务数据加载监听器
 * 
 */
class YoumiTaskListener implements AppSummaryDataInterface {

	/**
	 * This holds the completed-records map passed in by AdListLoader and is only read, through
	 * WallTaskChecker.
	 */
	private final Map adCache;
	private final Handler handler;

	YoumiTaskListener(Map adCache, Handler handler) {
		this.adCache = adCache;
		this.handler = handler;
	}

	@Override
	public void onLoadAppSumDataFailed() {
		Logger.logDebug("有米签到加载失败");
		List<WallAd> adList = new ArrayList<WallAd>(1);
		Message msg = new Message();
		msg.what = 1003;
		msg.obj = adList;
		msg.arg1 = 0;
		handler.sendMessage(msg);
	}

	@Override
	public void onLoadAppSumDataFailedWithErrorCode(
			int error) {
		// Takes the same path as the plain failure callback; the error code is neither logged nor
		// passed on.
		Logger.logDebug("有米签到加载失败");
		List<WallAd> adList = new ArrayList<WallAd>(1);
		Message msg = new Message();
		msg.what = 1003;
		msg.obj = adList;
		msg.arg1 = 0;
		handler.sendMessage(msg);
	}

	@Override
	public void onLoadAppSumDataSuccess(Context context,
			AppSummaryObjectList summaryList) {
		List<WallAd> adList = new ArrayList<WallAd>();

		if (summaryList != null && summaryList.size() > 0) {
			int length = summaryList.size();
			// length is read once, and this loop never modifies the summary list, so the cached
			// bound stays valid.
			for (int i = 0; i < length; i++) {
				AppSummaryObject appSumObject = summaryList.get(i);
				// An app with an empty size yields no ads, even if it has extra tasks.
				if (TextUtils.isEmpty(appSumObject.getAppSize())) {
					continue;
				}

				AppExtraTaskObjectList extraList = appSumObject
						.getExtraTaskList();
				// An app with no extra tasks also yields no ads.
				if (extraList != null && extraList.size() > 0) {
					int length2 = extraList.size();
					for (int j = 0; j < length2; j++) {
						AppExtraTaskObject extraObject = extraList
								.get(j);
						WallAd wallAd = new WallAd();
						// status first holds the raw code, then the switch overwrites it, so only
						// the mapped value is used afterwards.
						int status = extraObject.getStatus();
						switch (extraObject.getStatus()) {
						// SDK status codes 0 to 3 map to PENDING, STARTED, COMPLETED and FAILED;
						// any other code is treated as PENDING.
						case 0:
							status = TaskStatus.PENDING;
							break;
						case 1:
							status = TaskStatus.STARTED;
							break;
						case 2:
							status = TaskStatus.COMPLETED;
							break;
						case 3:
							status = TaskStatus.FAILED;
							break;
						default:
							status = TaskStatus.PENDING;
							break;
						}
						// FAILED tasks are skipped before any field is set, so they never reach
						// the completion check.
						if (status == TaskStatus.FAILED) {
							continue;
						}

						// The app's ad ID goes into clickCount, the field DowAdListener fills from
						// its "id" key.
						wallAd.setClickCount(appSumObject.getAdId());

						wallAd.setRank((short) 13);
						wallAd.setBonus(extraObject
								.getPoints());
						wallAd.setSubtitle(extraObject
								.getAdText());
						// The package name is stored in iconUrl, as in the other listeners,
						// because WallTaskChecker and hasLaunchIntent read the package from that
						// field.
						wallAd.setIconUrl(appSumObject
								.getPackageName());
						wallAd.setDescription(appSumObject
								.getIconUrl());
						wallAd.setName(appSumObject
								.getAppName());
						wallAd.setStartDate(appSumObject
								.getAppSize());
						wallAd.setUrl(appSumObject
								.getAdSlogan());
						wallAd.setSummary(appSumObject);
						wallAd.setLevel(status);
						long startStamp = extraObject
								.getStartTimeStamp();
						GregorianCalendar c = new GregorianCalendar();
						// The stamp is treated as seconds and multiplied by 1000 for milliseconds;
						// for example a stamp of 86400 becomes 86,400,000 ms.
						c.setTimeInMillis(startStamp * 1000L);
						// A new formatter is built for each task, and it formats in the device's
						// default time zone.
						SimpleDateFormat s = new SimpleDateFormat(
								"yyyy-MM-dd");
						// The title therefore holds only the task's start date, without the time
						// of day.
						wallAd.setTitle(s.format(c
								.getTime()));

						/** 积分处理 * */
						wallAd.setBonus(JhWallManager
								.getPoint(wallAd.getBonus()));

						// 检查任务是否已经完成
						if (!WallTaskChecker.isTaskCompleted(
								adCache, wallAd.getIconUrl(),
								wallAd.getSubtitle())) {
							// Only STARTED and PENDING tasks are listed; COMPLETED tasks are
							// still scaled but dropped here.
							if (status == TaskStatus.STARTED
									|| status == TaskStatus.PENDING) {
								adList.add(wallAd);
							}
						}
					}
				}
			}
		}

		// Sent even when no task survives, so a null or empty summary list still produces a 1003
		// message carrying an empty list.
		Message msg = new Message();
		msg.what = 1003;
		msg.obj = adList;
		msg.arg1 = 0;
		handler.sendMessage(msg);
	}
}
