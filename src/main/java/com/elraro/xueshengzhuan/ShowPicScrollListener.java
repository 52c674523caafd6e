/*
 * Tracks the latest list's scroll position and top state, and starts a ShowPicLoadThread when the
 * last row comes into view.
 */
package com.elraro.xueshengzhuan;

import android.widget.AbsListView;

class ShowPicScrollListener implements AbsListView.OnScrollListener {

	final ActExcShowPic activity;

	ShowPicScrollListener(ActExcShowPic activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.latestList.firstItemIndex = firstVisibleItem;
		// A first visible index of 1 while not dragging snaps the list back to row 0.
		if (activity.latestList.firstItemIndex == 1 && !activity.latestList.dragging) {
			activity.latestList.setSelection(0);
		}
		if (firstVisibleItem == 0) {
			activity.latestList.atTop = true;
		} else {
			activity.latestList.atTop = false;
		}
		if (firstVisibleItem > 0) {
			// Only one load thread runs at a time, and only while firstLoad is set; with first
			// item 0, no load starts.
			if ((firstVisibleItem + visibleItemCount == totalItemCount) && activity.firstLoad && (activity.loadThread == null || !activity.loadThread.isAlive())) {
				activity.loadThread = new ShowPicLoadThread(this);
				activity.loadThread.start();
			}
		}
	}
}
