/*
 * Routes taps on the home task list by the tapped item's detail key. The sign-in, survey and
 * achievement tasks open their activities for a result, and the daily share key opens the share
 * dialog. The more-shares key opens a signed web page in ActXHJ, and the red packet key checks a
 * time window. Positions at or past the end of taskItems are ignored, and unknown keys do nothing.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.Md5Util;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final ActHome home;

    HomeItemClickListener(ActHome actHome) {
        this.home = actHome;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (i < this.home.taskItems.size()) {
            Intent intent;
            CourseDetail user = this.home.baseObj.appContext.getCurrentUser();
            String detail = this.home.taskItems.get(i).getDetail();
            if ("ruanjianqiandao".equals(detail)) {
                MobclickAgent.onEvent(this.home, "homesign");
                intent = new Intent();
                intent.setClass(this.home, ActTaskSign.class);
                this.home.startActivityForResult(intent, 1);
            } else if ("diaocharenwu".equals(detail)) {
                MobclickAgent.onEvent(this.home, "homediaoyanzq");
                intent = new Intent();
                intent.setClass(this.home, ActTaskCenter.class);
                intent.putExtra("taskIndex", 3);
                this.home.startActivityForResult(intent, 1);
            } else if ("meirifenxiang".equals(detail)) {
                MobclickAgent.onEvent(this.home, "homfenxiangzq");
                this.home.showShareDialog();
            } else if ("chengjiurenwu".equals(detail)) {
                this.home.startActivityForResult(new Intent(this.home, ActChengjiuTask.class), 1000);
            } else if ("gengduofenxiang".equals(detail)) {
                String userId = this.home.baseObj.appContext.getString("UserId");
                String sessionId = this.home.baseObj.appContext.getString("JSESSIONID");
                String grade = user.getGrade();
                try {
                    // If encoding fails, the raw grade is kept and sent unencoded as nickName.
                    grade = URLEncoder.encode(grade, "utf8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                long currentTimeMillis = System.currentTimeMillis();
                // The sign is md5Hex of userId, sessionId and the millisecond time concatenated,
                // so ids u1 and s1 at time 5 hash "u1s15"; the same time value goes into the time
                // parameter.
                String md5 = Md5Util.md5Hex(new StringBuilder(String.valueOf(userId)).append(sessionId).append(currentTimeMillis).toString());
                String str = "http://app.example/article/share_article.html";
                // The base URL literal contains no question mark, so the second form runs and the
                // query starts with ?userId=; the first form would append with & to an existing
                // query.
                detail = "http://app.example/article/share_article.html".indexOf("?") != -1 ? new StringBuilder(String.valueOf(str)).append("&userId=").append(userId).append("&sessionId=").append(sessionId).append("&time=").append(currentTimeMillis).append("&sign=").append(md5).append("&app=android&appVersion=").append(AppUtils.getVersionName(this.home)).append("&nickName=").append(grade).toString() : new StringBuilder(String.valueOf(str)).append("?userId=").append(userId).append("&sessionId=").append(sessionId).append("&time=").append(currentTimeMillis).append("&sign=").append(md5).append("&app=android&appVersion=").append(AppUtils.getVersionName(this.home)).append("&nickName=").append(grade).toString();
                // versionCode and versionName follow nickName, so the version name appears twice,
                // once as appVersion.
                str = new StringBuilder(String.valueOf(detail)).append("&versionCode=").append(AppUtils.getVersionCode(this.home)).toString();
                detail = new StringBuilder(String.valueOf(str)).append("&versionName=").append(AppUtils.getVersionName(this.home)).toString();
                intent = new Intent(this.home, ActXHJ.class);
                intent.putExtra("title", "更多分享");
                intent.putExtra("loadurl", detail);
                this.home.startActivity(intent);
            } else if ("badianhongbao".equals(detail)) {
                // local time corrected by the stored offset to the server clock
                long currentTimeMillis = System.currentTimeMillis() - this.home.baseObj.appContext.getLong("shijiancha");
                Date date = new Date(currentTimeMillis);
                Calendar instance = Calendar.getInstance();
                instance.setTime(date);
                // Calendar field 11 is HOUR_OF_DAY, giving 0 to 23 on the corrected clock.
                i = instance.get(11);
                // The toast shows only when the hour lies in [red_timebegin, red_timeend) and
                // isRobToday is set; otherwise the dialog opens. With begin 20 and end 21, hour 20
                // after robbing gives the toast, and hour 22 opens the dialog.
                if (i < this.home.baseObj.appContext.getInt("red_timebegin") || i >= this.home.baseObj.appContext.getInt("red_timeend") || !this.home.baseObj.appContext.getBoolean("isRobToday")) {
                    this.home.redPacketHelper.showDialog();
                } else {
                    this.home.baseObj.showToast("您今天已经抢过红包了！");
                }
            }
        }
    }
}
