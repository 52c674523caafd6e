/*
 * On pull-to-refresh, empties the user's own list, redraws it empty, then reloads it with
 * loadMine.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.widget.RTPullListView;

class ShowPicReloadListener implements RTPullListView.OnRefreshListener {

	final ActExcShowPic activity;

	ShowPicReloadListener(ActExcShowPic activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.myItems.clear();
		activity.myAdapter.notifyDataSetChanged();
		activity.loadMine();
	}
}
