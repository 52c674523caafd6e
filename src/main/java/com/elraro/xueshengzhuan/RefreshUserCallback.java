/*
 * RefreshUserTask posts this to show the current stored user on the me page once its refresh has
 * ended.
 */
package com.elraro.xueshengzhuan;

/**
 * 刷新任务用户的回调函数
 */
class RefreshUserCallback implements Runnable{

    final RefreshUserTask refreshTask;

    RefreshUserCallback(RefreshUserTask refreshTask) {
        this.refreshTask = refreshTask;
    }

    @Override
    public void run() {
        refreshTask.activity.showUser(refreshTask.activity.session.appContext.getCurrentUser());
    }
}
