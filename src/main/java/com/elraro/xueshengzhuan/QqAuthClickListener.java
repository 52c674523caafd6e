/*
 * Starts QQ authorization when a QQ client is installed. It shows a progress dialog, disables both
 * login buttons and calls activity.authorize with SHARE_MEDIA.QQ. It also schedules
 * ReenableAuthButtonsRunnable after 5000 ms, so the buttons come back even if no callback arrives.
 * Without QQ it only shows a toast.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * <h1 class="title">第三方快捷登陆QqAuthClickListener</h1><br>
 */
class QqAuthClickListener implements View.OnClickListener {
    final ActLoginByAuthor activity;

    QqAuthClickListener(ActLoginByAuthor actLoginByAuthor) {
        activity = actLoginByAuthor;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.hasQq(activity)){
        activity.baseObj.showProgressDialog("", "正在授权，请稍后...", Boolean.valueOf(false));
        activity.qqLoginButton.setEnabled(false);
        activity.wxLoginButton.setEnabled(false);
        activity.authorize(SHARE_MEDIA.QQ);
        activity.baseObj.handler.postDelayed(new ReenableAuthButtonsRunnable(this), 5000);
    }else {
        activity.baseObj
                .showToast("");
    }}
}
