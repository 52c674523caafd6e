/*
 * Runs off the UI thread to fetch the user's profile, making up to three attempts. A session_error
 * reply triggers autoLogin and another attempt. Any other reply is parsed into a user, given a
 * priority and stored with updateUser, and RefreshUserCallback is then posted.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;

/**
 * 刷新用户的个人信息
 */
class RefreshUserTask implements Runnable {
    final ActMe activity;

    RefreshUserTask(ActMe activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If all three replies report session_error, no user is stored and no callback is posted.
        for (int i = 0; i < 3; i++) {
            String userInfo = activity.session.requestClient.refreshToken(activity.session.appContext.getString("cookie"), activity.session.appContext.getString("UserId"));
            if (userInfo.indexOf("session_error") != -1) {
                activity.session.autoLogin();
            } else {
                //把"null"字符串转换成空字符串
                userInfo = userInfo.replace("\"null\"", "\"\"");
                CourseDetail temp = activity.session.appContext.jsonToUser(userInfo);
                if (temp != null)
                {
                    int priority = AppUtils.getCookieSum(activity);
                    //满足条件时取本地值与已保存用户的priority中较大的一个
                    if (AppUtils.isSameDayAsLastLaunch(activity)) {
                        CourseDetail temp2 = activity.session.appContext.getCurrentUser();
                        if (priority >= temp2.getPriority()) {
                            temp.setPriority(priority);
                        } else {
                            temp.setPriority(temp2.getPriority());
                        }
                    } else {
                        temp.setPriority(priority);
                    }
                    activity.session.appContext.updateUser(temp);
                }
                // The callback is posted even when jsonToUser returned null.
                activity.session.handler.post(new RefreshUserCallback(this));
                break;
            }
        }
    }
}
