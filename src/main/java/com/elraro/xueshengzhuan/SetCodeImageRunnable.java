/*
 * Posted by LoadCodeTask after a successful download, so the captcha bitmap is put into
 * captchaImage on the UI thread.
 */
package com.elraro.xueshengzhuan;

/**
 * <h1 class="title">学生赚用户登录注册界面SetCodeImageRunnable</h1><br>
 */
class SetCodeImageRunnable implements Runnable {
    final LoadCodeTask parent;

    SetCodeImageRunnable(LoadCodeTask task) {
        parent = task;
    }

    @Override
    public void run() {
        parent.activity.captchaImage.setImageBitmap(parent.activity.captchaBitmap);
    }
}
