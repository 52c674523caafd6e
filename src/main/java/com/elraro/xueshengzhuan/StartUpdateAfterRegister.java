/*
 * Opens ActUpdate with request code 1, using an updateMsg built from the values OneKeyRegisterTask
 * stored on the activity. For example, code 12 and appSize 5M give 12, a line break, 新版本大小：5M,
 * then the content.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;

/**
 * <h1 class="title">学生赚用户登录注册界面StartUpdateAfterRegister</h1><br>
 */
class StartUpdateAfterRegister implements Runnable {
    final OneKeyRegisterTask parent;

    StartUpdateAfterRegister(OneKeyRegisterTask task) {
        parent = task;
    }

    @Override
    public void run() {
        Intent intent = new Intent(parent.activity.activity, ActUpdate.class);
        intent.putExtra("updateMsg", "" + parent.activity.activity.spareCounter + "\n" + "新版本大小：" + parent.activity.activity.spareText2 + "" + parent.activity.activity.spareText1);
        parent.activity.activity.startActivityForResult(intent, 1);
    }
}
