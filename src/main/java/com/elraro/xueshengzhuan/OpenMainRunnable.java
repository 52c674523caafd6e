/*
 * Starts ActMain and then finishes the login activity, which removes the login screen from the
 * back stack.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;

/**
 * 处理微信登录的线程中启动主页面活动的Runnable
 */
class OpenMainRunnable implements Runnable{
    final ActLoginByAuthor loginActivity;

    OpenMainRunnable(ActLoginByAuthor loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void run() {
        loginActivity.startActivity(new Intent(loginActivity, ActMain.class));
        loginActivity.finish();
    }
}
