package com.elraro.xueshengzhuan;

import android.content.Intent;

/**
 * <h1 class="title">学生赚用户登录注册界面StartMainAfterLogin</h1><br>
 */
class StartMainAfterLogin implements Runnable {
    final LoginTask parent;

    StartMainAfterLogin(LoginTask task) {
        parent = task;
    }

    @Override
    public void run() {
        Intent intent = new Intent(parent.parent.activity, ActMain.class);
        parent.parent.activity.startActivity(intent);
        parent.parent.activity.finish();
    }
}
