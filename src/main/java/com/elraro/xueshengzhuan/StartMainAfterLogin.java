/*
 * Posted by LoginTask once login state is saved; it opens ActMain and finishes the login screen so
 * it leaves the back stack.
 */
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
        parent.parent.activity.startActivity(new Intent(parent.parent.activity, ActMain.class));
        parent.parent.activity.finish();
    }
}
