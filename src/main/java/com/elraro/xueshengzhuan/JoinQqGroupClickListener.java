/*
 * Opens a QQ group chat from ActApprentice when QQ is installed and a group key is known, and
 * records a Umeng analytics event just before.
 */
package com.elraro.xueshengzhuan;

import android.text.TextUtils;
import android.view.View;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

class JoinQqGroupClickListener implements View.OnClickListener {
    final ActApprentice activity;

    JoinQqGroupClickListener(ActApprentice actapprentice) {
        activity = actapprentice;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.hasQq(activity.c)) {
            // If QQ is installed but qqGroupKey is null or empty, the tap does nothing.
            if (!TextUtils.isEmpty(activity.qqGroupKey)) {
                MobclickAgent.onEvent(activity.c, "help_joinQQqun");
                activity.openQqChat(activity.qqGroupKey);
            }
        } else {
            // Without QQ, a toast is shown through activity.h instead.
            activity.h.showToast("\u60A8\u5C1A\u672A\u5B89\u88C5QQ\u5BA2\u6237\u7AEF\uFF01");
        }
    }
}
