/*
 * Answers a pull-to-refresh on the user detail list by starting RefreshDelayTask on a new thread,
 * so its two-second wait stays off the UI thread.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.widget.RTPullListView;

class RefreshListener implements RTPullListView.OnRefreshListener {
    final ActUserDetail owner;

    RefreshListener(ActUserDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        new Thread(new RefreshDelayTask(this)).start();
    }
}
