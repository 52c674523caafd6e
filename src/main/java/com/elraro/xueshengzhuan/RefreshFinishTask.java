/*
 * Posted to the handler after the refresh delay, it tells the user detail screen's pull list that
 * refreshing is done.
 */
package com.elraro.xueshengzhuan;

class RefreshFinishTask implements Runnable {
    final RefreshDelayTask owner;

    RefreshFinishTask(RefreshDelayTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.listView.onRefreshComplete();
    }
}
