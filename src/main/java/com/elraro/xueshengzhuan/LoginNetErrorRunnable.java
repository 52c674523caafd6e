/*
 * Runs on the UI thread when a login response has no JSESSIONID cookie. It re-enables the login
 * button, which LoginTask's early return would otherwise leave disabled, and shows the
 * network-error alert.
 */
package com.elraro.xueshengzhuan;

/**
 * <h1 class="title">学生赚用户登录注册界面LoginNetErrorRunnable</h1><br>
 */
class LoginNetErrorRunnable implements Runnable {
    final LoginTask parent;

    LoginNetErrorRunnable(LoginTask task) {
        parent = task;
    }

    @Override
    public void run() {
        parent.parent.activity.loginButton.setEnabled(true);
        parent.parent.activity.showAlert("检测到您的网络存在异常，请检查");
    }
}
