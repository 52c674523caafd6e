/*
 * Turns a tap on the invite list's load-more footer into a page request. The footer text is
 * swapped for a progress indicator. Unless a load is already running, the listener marks one as
 * running, advances the page and schedules LoadMoreDelayTask on the main handler 1200 ms later.
 */
package com.elraro.xueshengzhuan;

import android.view.View;
import android.widget.AdapterView;

class LoadMoreItemClickListener implements AdapterView.OnItemClickListener {
    final LoadNicknameUiTask owner;

    LoadMoreItemClickListener(LoadNicknameUiTask owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the load-more footer follows the header and all loaded items
        if (position == owner.owner.owner.inviteList.size() + 1) {
            owner.owner.owner.loadMoreText.setVisibility(View.GONE);
            owner.owner.owner.loadMoreProgress.setVisibility(View.VISIBLE);
            // The isRefreshing guard stops repeated taps from advancing the page more than once
            // per load; LoadNicknameUiTask clears it after the results are shown.
            if (!owner.owner.owner.isRefreshing) {
                owner.owner.owner.isRefreshing = true;
                owner.owner.owner.page++;
                owner.owner.owner.baseObj.handler.postDelayed(new LoadMoreDelayTask(this), 1200);
            }
        }
    }
}
