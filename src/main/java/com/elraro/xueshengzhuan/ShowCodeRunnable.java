/*
 * Posted by LoginTask when the error body mentions code; it makes the captcha row visible, then
 * calls startLoginRequest on the activity.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

/**
 * <h1 class="title">学生赚用户登录注册界面ShowCodeRunnable</h1><br>
 */
class ShowCodeRunnable implements Runnable {
    final LoginTask parent;

    ShowCodeRunnable(LoginTask task) {
        parent = task;
    }

    @Override
    public void run() {
        parent.parent.activity.captchaRow.setVisibility(View.VISIBLE);
        parent.parent.activity.startLoginRequest();
    }
}
