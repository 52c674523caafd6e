/*
 * Posted by LoginTask at the end of its worker run, so the login button is re-enabled on the UI
 * thread instead of the background one.
 */
package com.elraro.xueshengzhuan;

/**
 * <h1 class="title">学生赚用户登录注册界面EnableLoginButtonRunnable</h1><br>
 */
class EnableLoginButtonRunnable implements Runnable {
    final LoginTask parent;

    EnableLoginButtonRunnable(LoginTask task) {
        parent = task;
    }

    @Override
    public void run() {
        parent.parent.activity.loginButton.setEnabled(true);
    }
}
