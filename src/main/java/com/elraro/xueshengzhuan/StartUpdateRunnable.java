/*
 * Starts ActUpdate for a result with request code 1 from the login screen. It builds the message
 * from loginState, sexCode and loginSource, which AuthorLoginTask sets before posting this
 * runnable.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;

/**
 * 微信登录时提示用户更新app的Runnable
 */
class StartUpdateRunnable implements Runnable {
    final AuthorLoginTask loginTask;

    StartUpdateRunnable(AuthorLoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void run() {
        Intent itt = new Intent(loginTask.loginActivity, ActUpdate.class);
        itt.putExtra("updateMsg", "" + loginTask.loginActivity.loginState +
                "\n新版本大小：" +
                loginTask.loginActivity.sexCode + "" + loginTask.loginActivity.loginSource);
        loginTask.loginActivity.startActivityForResult(itt, 1);
    }
}
