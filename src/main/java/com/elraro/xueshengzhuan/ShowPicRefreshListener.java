/*
 * On pull-to-refresh, resets the latest list to page 1, empties it and reloads it.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.widget.RTPullListView;

class ShowPicRefreshListener implements RTPullListView.OnRefreshListener {

	final ActExcShowPic activity;

	ShowPicRefreshListener(ActExcShowPic activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageNo = 1;
		activity.firstLoad = true;
		activity.latestItems.clear();
		activity.latestAdapter.notifyDataSetChanged();
		// The footer is added back only when it is absent, so repeated refreshes don't stack
		// footers; it starts out hidden.
		if (activity.latestList.getFooterViewsCount() == 0) {
			activity.latestList.addFooterView(activity.footerLayout);
		}
		activity.footerLayout.setVisibility(View.GONE);
		activity.loadLatest();
	}
}
