/*
 * Runs on the handler thread after LoadVipRankTask has parsed rankList. It builds an
 * ApprenticeAdapter over that list and attaches it to the rank list view.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.adapter.ApprenticeAdapter;

class SetVipRankAdapterTask implements Runnable {
    final LoadVipRankTask task;

    SetVipRankAdapterTask(LoadVipRankTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // A new adapter is created for each load instead of refreshing an existing one.
        ApprenticeAdapter adapter = new ApprenticeAdapter(task.activity, task.activity.rankList);
        task.activity.listView.setAdapter(adapter);
    }
}
