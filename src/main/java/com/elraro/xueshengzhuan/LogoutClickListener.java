package com.elraro.xueshengzhuan;

import android.view.View;

/**
 * 退出登录的点击监听器
 */
class LogoutClickListener implements View.OnClickListener{
    final ActMe activity;

    LogoutClickListener(ActMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logoutHelper.execute(activity.logoutHelper.create(activity));
    }
}
