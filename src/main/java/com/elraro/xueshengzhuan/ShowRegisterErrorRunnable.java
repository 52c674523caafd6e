/*
 * Posted by OneKeyRegisterTask after a matched error body has set activity.phone, so
 * fillSavedAccount runs on the UI thread.
 */
package com.elraro.xueshengzhuan;

/**
 * <h1 class="title">学生赚用户登录注册界面ShowRegisterErrorRunnable</h1><br>
 */
class ShowRegisterErrorRunnable implements Runnable {
    final OneKeyRegisterTask parent;

    ShowRegisterErrorRunnable(OneKeyRegisterTask task) {
        parent = task;
    }

    @Override
    public void run() {
        parent.activity.activity.fillSavedAccount();
    }
}
