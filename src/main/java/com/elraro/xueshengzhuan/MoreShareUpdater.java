/*
 * Runs on the home handler after a rewarded share that allows more shares: it turns the first task
 * row into the more-shares entry and refreshes the adapter.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.entity.TaskItem;

class MoreShareUpdater implements Runnable {
    final DailyShareTask task;

    MoreShareUpdater(DailyShareTask dailyShareTask) {
        this.task = dailyShareTask;
    }

    @Override
    public void run() {
        TaskItem taskItem = this.task.home.taskItems.get(0);
        taskItem.setTitle("更多分享");
        taskItem.setDetail("gengduofenxiang");
        this.task.home.taskAdapter.notifyDataSetChanged();
    }
}
