/*
 * Forwards a swipe-to-refresh gesture to CustomActivity.refreshConversation; the listener keeps no
 * state of its own.
 */
package com.elraro.xueshengzhuan;

import android.support.v4.widget.SwipeRefreshLayout;

class FeedbackRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final CustomActivity activity;
	FeedbackRefreshListener(CustomActivity activity){
		this.activity = activity;
	}
	public void onRefresh()
    {
        activity.refreshConversation();
    }
}
