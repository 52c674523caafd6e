/*
 * Runs on the handler thread after LoadWithdrawRecordsTask. It hides the loading view and binds a
 * new OrderListAdapter over records. It then shows either the empty view or, for a non-empty list,
 * the show-account button.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.adapter.OrderListAdapter;

class WithdrawRecordsUiTask implements Runnable {
    final LoadWithdrawRecordsTask owner;

    WithdrawRecordsUiTask(LoadWithdrawRecordsTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.loadingView.setVisibility(View.GONE);
        owner.owner.listContainer.setVisibility(View.VISIBLE);
        // A new adapter is made on each load, and ToggleVisibilityClickListener uses this
        // recordAdapter when it refreshes the list.
        owner.owner.recordAdapter = new OrderListAdapter(owner.owner, owner.owner.records);
        owner.owner.listView.setListAdapter(owner.owner.recordAdapter);
        if (owner.owner.records.size() == 0) {
            owner.owner.emptyView.setVisibility(View.VISIBLE);
        } else {
            owner.owner.emptyView.setVisibility(View.GONE);
            owner.owner.addShowAccountButton();
        }
    }
}
