/*
 * Passes a click to activity.startLoginRequest, the same call ShowCodeRunnable makes when the
 * server asks for a captcha.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

/**
 * <h1 class="title">学生赚用户登录注册界面RefreshCodeClickListener</h1><br>
 */
class RefreshCodeClickListener implements View.OnClickListener {
    final ActLogin activity;

    RefreshCodeClickListener(ActLogin actLogin) {
        activity = actLogin;
    }

    @Override
    public void onClick(View v) {
        activity.startLoginRequest();
    }
}
