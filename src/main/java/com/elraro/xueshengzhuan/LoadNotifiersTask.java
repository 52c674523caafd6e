/*
 * Fetches messages with the stored cookie, turns the reply into BannerInfo items, keeps at most 30
 * and sorts them newest first. They are stored in the activity's inboxList (mode 0) or sentList
 * (any other mode). The target list is replaced with a fresh instance before filling.
 * LoadCompleteUiTask, posted to the handler at the end, reads that list to update the adapters.
 * The post follows every branch, so empty or failed replies still reach the UI task.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.entity.BannerInfo;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.JsonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 加载消息
 * mode：0系统公告，1短消息
 */
class LoadNotifiersTask implements Runnable {
	final ActNotifierList activity;
	private final int mode;

	LoadNotifiersTask(ActNotifierList activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void run() {
		// 系统公告
		if (mode == 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			ArrayList<BannerInfo> bannerList = new ArrayList<>();
			// Replaced before the request, so an empty reply leaves an empty list for
			// LoadCompleteUiTask.
			activity.inboxList = new ArrayList<>();
			String result = activity.helper.requestClient.noticeList(activity.helper.appContext.getString("cookie"));
			AppUtils.logDebug("系统公告结果：" + result);
			List<HashMap<String, Object>> list2 = JsonUtils.parseMapList(result);
			// 限制加载条数为30
			int index = 0;
			// Each map must carry non-null content, id, time and biaoti values, since toString is
			// called on each directly.
			for (HashMap<String, Object> map : list2) {
				BannerInfo banner = new BannerInfo();
				banner.setEnabled(false);
				banner.setCover(map.get("content").toString());
				// The server id is stored in the title field.
				banner.setTitle(map.get("id").toString());
				try {
					// A time that fails to parse is printed and the item keeps whatever updatedAt
					// BannerInfo starts with, which then decides its sort place.
					Date date = sdf.parse(map.get("time").toString());
					banner.setUpdatedAt(date.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				banner.setSummary(map.get("biaoti").toString());
				// 设为已读状态
				banner.setPinned(true);
				banner.setSortOrder(1);
				bannerList.add(banner);
				// Counted after adding, so the 30th item is kept and the loop stops before a 31st.
				if (++index >= 30) {
					break;
				}
			}
			// Sorting happens after the cap, so the kept items are the first 30 in reply order,
			// then ordered by time.
			Collections.sort(bannerList, new NotifierDescendingComparator(this));
			for (BannerInfo item : bannerList) {
				activity.inboxList.add(item);
			}
		}
		// 短消息
		else {
			ArrayList<BannerInfo> bannerList = new ArrayList<>();
			activity.sentList = new ArrayList<>();
			String jsonResult = activity.helper.requestClient.stuNotice(activity.helper.appContext.getString("UserId"), "", "", 0,
					activity.helper.appContext.getString("cookie"));
			AppUtils.logDebug(jsonResult);
			// A reply holding a content key is parsed as a message array; anything else is an
			// empty array, a session error or an error object.
			if (jsonResult.indexOf("\"content\":") != -1) {
				List<BannerInfo> bannerList2 = JsonUtils.parseBannerList(jsonResult);
				int index = 0;
				for (BannerInfo banner : bannerList2) {
					bannerList.add(banner);
					if (++index >= 30)
						break;
				}
			} else {
				// An empty array shows nothing, a session_error reply triggers autoLogin, and
				// other replies show their error field or a fixed busy message.
				if ("[]".equals(jsonResult)) {
					// 空集合
				} else if (jsonResult.indexOf("session_error") != -1)
					activity.helper.autoLogin();
					// 其他错误
				else {
					// The fixed message is used when the error field is empty.
					String errorMsg = JsonUtils.getString(jsonResult, "error");
					if (!AppUtils.isEmpty(errorMsg)) {
						activity.helper.showToast(errorMsg);
					} else {
						activity.helper.showToast("系统繁忙，请稍后再试！");
					}
				}
			}
			// On every error path bannerList stays empty, so sentList ends up empty too.
			Collections.sort(bannerList, new NotifierOrderComparator(this));
			for (BannerInfo item : bannerList) {
				activity.sentList.add(item);
			}
		}
		// Posted in both modes and after errors, so the tabs are turned back on either way.
		activity.helper.handler.post(new LoadCompleteUiTask(this, mode));
	}
}
