/*
 * Sends a like for one shared order on a worker thread and updates the cached item to match.
 * selectedItem is marked liked whatever the reply. On a non-negative point with no error text, the
 * user is prepended to likeUsers, the count rises by one, and ShowPicZanUpdater and
 * ShowPicZanNotifier are posted for the animation and redraw. A positive point also credits the
 * cached user and shows a toast. Any other reply toasts the error text.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;

import java.util.ArrayList;

class ShowPicZanTask implements Runnable {

	final ActExcShowPic activity;
	private final String saiId;
	private final int tabIndex;
	private final int itemPosition;

	ShowPicZanTask(ActExcShowPic activity, String saiId, int tabIndex, int itemPosition) {
		this.activity = activity;
		this.saiId = saiId;
		this.tabIndex = tabIndex;
		this.itemPosition = itemPosition;
	}

	@Override
	public void run() {
		String url = ServerConfig.getBaseUrl() + "/api/v1/userSaiOrder/zan?saiId=" + saiId;
		String json = HttpUtil.getTextWithCookie(url, "UTF-8", activity.baseObj.appContext.getString("cookie"));
		final int point = JsonUtils.getInt(json, "point");
		String error = JsonUtils.getString(json, "error");
		activity.selectedItem.setLiked(true);
		if (point >= 0 && AppUtils.isEmptyOrNullText(error)) {
			if (activity.selectedItem.getLikeUsers() == null) {
				activity.selectedItem.setLikeUsers(new ArrayList<String>());
			}
			activity.selectedItem.getLikeUsers().add(0, activity.userId);
			// The list is capped at five names: the newest goes first, and a sixth, the oldest, is
			// dropped.
			if (activity.selectedItem.getLikeUsers().size() > 5) {
				activity.selectedItem.getLikeUsers().remove(activity.selectedItem.getLikeUsers().size() - 1);
			}
			activity.selectedItem.setLikeCount(activity.selectedItem.getLikeCount() + 1);
			if (point > 0) {
				CourseDetail course = activity.baseObj.appContext.getCurrentUser();
				course.setStartTime(course.getStartTime() + point);
				course.setEndTime(course.getEndTime() + point);
				course.setMaxStudents(course.getMaxStudents() + 1);
				course.setPriority(course.getPriority() + point);
				activity.baseObj.appContext.updateUser(course);
				activity.baseObj.showToast("送人玫瑰，手有余香\n点赞获得奖励" + AppUtils.formatMoney(point, 3, false) + "元");
			}
			activity.baseObj.handler.post(new ShowPicZanUpdater(this, tabIndex, itemPosition));
			activity.baseObj.handler.post(new ShowPicZanNotifier(this, tabIndex));
		} else {
			activity.baseObj.showToast(error);
		}
	}
}
