/*
 * Re-enables the QQ and WeChat login buttons; LoginAuthorClickListener posts this 5000 ms after
 * starting authorization.
 */
package com.elraro.xueshengzhuan;

/**
 * 5秒后释放第三方登录按钮
 */
class ReEnableButtonsTask implements Runnable{

    final LoginAuthorClickListener listener;

    ReEnableButtonsTask(LoginAuthorClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.loginActivity.qqLoginButton.setEnabled(true);
        listener.loginActivity.wxLoginButton.setEnabled(true);
    }
}
