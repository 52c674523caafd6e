/*
 * Posted by OneKeyRegisterTask once the session and user are stored; it opens ActMain and finishes
 * the registering screen so it leaves the back stack.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;

/**
 * <h1 class="title">学生赚用户登录注册界面StartMainAfterRegister</h1><br>
 */
class StartMainAfterRegister implements Runnable {
    final OneKeyRegisterTask parent;

    StartMainAfterRegister(OneKeyRegisterTask task) {
        parent = task;
    }

    @Override
    public void run() {
        parent.activity.activity.startActivity(new Intent(parent.activity.activity, ActMain.class));
        parent.activity.activity.finish();
    }
}
