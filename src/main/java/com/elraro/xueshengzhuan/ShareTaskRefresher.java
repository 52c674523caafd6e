/*
 * Runnable posted after a rewarded daily share that calls ActHome.refreshBalance on the handler
 * thread.
 */
package com.elraro.xueshengzhuan;

class ShareTaskRefresher implements Runnable {
    final DailyShareTask task;

    ShareTaskRefresher(DailyShareTask dailyShareTask) {
        this.task = dailyShareTask;
    }

    @Override
    public void run() {
        this.task.home.refreshBalance();
    }
}
