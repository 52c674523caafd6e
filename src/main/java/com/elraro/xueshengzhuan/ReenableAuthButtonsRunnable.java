/*
 * Posted 5000 ms after a QQ authorization starts; it re-enables qqLoginButton and wxLoginButton
 * whether or not an authorization callback has already done so.
 */
package com.elraro.xueshengzhuan;

/**
 * <h1 class="title">第三方快捷登陆ReenableAuthButtonsRunnable</h1><br>
 */
class ReenableAuthButtonsRunnable implements Runnable {
    final QqAuthClickListener parent;

    ReenableAuthButtonsRunnable(QqAuthClickListener qqAuthClickListener) {
        parent =qqAuthClickListener;
    }

    @Override
    public void run() {
        parent.activity.qqLoginButton.setEnabled(true);
        parent.activity.wxLoginButton.setEnabled(true);
    }
}
