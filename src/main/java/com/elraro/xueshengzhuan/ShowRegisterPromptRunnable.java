/*
 * Posted by OneKeyRegisterTask when an unrecognized response yields a match stored in
 * activity.phone, to run fillSavedAccount on the UI thread.
 */
package com.elraro.xueshengzhuan;

/**
 * <h1 class="title">学生赚用户登录注册界面ShowRegisterPromptRunnable</h1><br>
 */
class ShowRegisterPromptRunnable implements Runnable {
    final OneKeyRegisterTask parent;

    ShowRegisterPromptRunnable(OneKeyRegisterTask task) {
        parent = task;
    }

    @Override
    public void run() {
        parent.activity.activity.fillSavedAccount();
    }
}
