/*
 * Reports a completed daily share to the server and applies the reward. The query carries device
 * identifiers from appContext, a timestamp, and an MD5 signature over imei plus that timestamp.
 * The point value in the JSON reply decides between crediting the current user and showing an
 * error toast. UI refreshes are posted to baseObj.handler: ShareTaskRefresher first, then
 * MoreShareUpdater when the server offers more shares.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.Md5Util;
import com.elraro.xueshengzhuan.util.ServerConfig;

class DailyShareTask implements Runnable {
    final ActHome home;
    /**
     * Share channel code sent as shareType; its meaning is set by the caller.
     */
    private final int shareType;

    DailyShareTask(ActHome actHome, int i) {
        this.home = actHome;
        this.shareType = i;
    }

    @Override
    public void run() {
        int hasMore;
        String timestamp = String.valueOf(System.currentTimeMillis());
        String stringBuilder = new StringBuilder(String.valueOf("imei=" + this.home.baseObj.appContext.getString("imei"))).append("&imsi=").append(this.home.baseObj.appContext.getString("imsi")).append("&androidId=").append(this.home.baseObj.appContext.getString("android_id")).append("&phoneModel=").append(this.home.baseObj.appContext.getString("phone_model")).toString();
        stringBuilder = new StringBuilder(String.valueOf(stringBuilder)).append("&ts=").append(timestamp).toString();
        // The sign is md5Hex of imei followed directly by ts, so imei 123 and ts 1000 give
        // md5Hex("1231000"); ts here must be the same value sent in the ts parameter.
        stringBuilder = new StringBuilder(String.valueOf(stringBuilder)).append("&sign=").append(Md5Util.md5Hex(new StringBuilder(String.valueOf(this.home.baseObj.appContext.getString("imei"))).append(timestamp).toString())).toString();
        stringBuilder = HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl() + "/api/v1/userPoint/share/task/new?" + stringBuilder + "&shareType=" + this.shareType + "&versionName=" + AppUtils.getVersionName(this.home), "UTF-8", this.home.baseObj.appContext.getString("cookie"));
        int point = JsonUtils.getInt(stringBuilder, "point");
        if (point > 0) {
            // the server tells whether further shares are offered today
            hasMore = "true".equals(JsonUtils.getString(stringBuilder, "more")) ? 1 : 0;
            CourseDetail user = this.home.baseObj.appContext.getCurrentUser();
            // Level and maxStudents each rise by one per rewarded share, while endTime, startTime
            // and priority each grow by the awarded points; the changed object is then saved with
            // updateUser.
            user.setLevel(user.getLevel() + 1);
            user.setEndTime(user.getEndTime() + point);
            user.setStartTime(user.getStartTime() + point);
            user.setMaxStudents(user.getMaxStudents() + 1);
            user.setPriority(user.getPriority() + point);
            this.home.baseObj.appContext.updateUser(user);
            this.home.baseObj.showToast("完成《每日分享》，奖励" + AppUtils.formatMoney(point, 2, true));
            this.home.baseObj.handler.post(new ShareTaskRefresher(this));
        } else {
            String error = JsonUtils.getString(stringBuilder, "error");
            // With no error text in the reply, a generic busy message is shown instead; hasMore
            // stays 0 on both failure paths, so nothing further is posted.
            if (AppUtils.isEmptyOrNullText(error)) {
                this.home.baseObj.showToast("系统繁忙，请稍后再试！");
                hasMore = 0;
            } else {
                this.home.baseObj.showToast(error);
                hasMore = 0;
            }
        }
        if (hasMore != 0) {
            this.home.baseObj.appContext.setBoolean("isShareToday", true);
            this.home.baseObj.handler.post(new MoreShareUpdater(this));
        }
    }
}
