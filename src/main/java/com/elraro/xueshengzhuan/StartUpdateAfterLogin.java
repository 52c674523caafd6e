/*
 * Opens ActUpdate with request code 1. Its updateMsg is built from fields LoginTask stored: the
 * code, a line break, the size label with appSize, then content. For example, code 12 and appSize
 * 5M give 12, a line break, 新版本大小：5M, then the content.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;

/**
 * <h1 class="title">学生赚用户登录注册界面StartUpdateAfterLogin</h1><br>
 */
class StartUpdateAfterLogin implements Runnable {
    final LoginTask parent;

    StartUpdateAfterLogin(LoginTask task) {
        parent = task;
    }

    @Override
    public void run() {
        Intent intent = new Intent(parent.parent.activity, ActUpdate.class);
        intent.putExtra("updateMsg", "" + parent.parent.activity.spareCounter + "\n" + "新版本大小：" + parent.parent.activity.spareText2 + "" + parent.parent.activity.spareText1);
        parent.parent.activity.startActivityForResult(intent, 1);
    }
}
