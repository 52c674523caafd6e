/*
 * Runs on the handler thread after LoadNicknameListTask. It hands the accumulated inviteList to
 * the adapter, clears isRefreshing, and shows either the empty view or the list. When more pages
 * remain, it restores the load-more footer and installs a new LoadMoreItemClickListener; otherwise
 * it removes the footer, so no further page can be requested.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class LoadNicknameUiTask implements Runnable {
    final LoadNicknameListTask owner;

    LoadNicknameUiTask(LoadNicknameListTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.loadingView.setVisibility(View.GONE);
        owner.owner.listContainer.setVisibility(View.VISIBLE);
        // The adapter gets the whole list, not only the latest page, because each page is appended
        // to inviteList.
        owner.owner.inviteAdapter.setItems(owner.owner.inviteList);
        owner.owner.inviteAdapter.notifyDataSetChanged();
        owner.owner.isRefreshing = false;
        if (owner.owner.inviteList.size() == 0) {
            owner.owner.emptyView.setVisibility(View.VISIBLE);
            owner.owner.listView.setVisibility(View.GONE);
        } else {
            owner.owner.listView.setVisibility(View.VISIBLE);
            owner.owner.emptyView.setVisibility(View.GONE);
            if (owner.owner.hasMore) {
                owner.owner.loadMoreText.setVisibility(View.VISIBLE);
                owner.owner.loadMoreProgress.setVisibility(View.GONE);
                owner.owner.listView.setOnItemClickListener(new LoadMoreItemClickListener(this));
            } else {
                owner.owner.listView.removeFooterView(owner.owner.loadMoreFooter);
            }
        }
    }
}
