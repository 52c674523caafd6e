/*
 * Handler that redraws the feedback list when any message arrives.
 */
package com.elraro.xueshengzhuan;

import android.os.Handler;
import android.os.Message;

class ReplyHandler extends Handler{
	final CustomActivity activity;
	ReplyHandler(CustomActivity activity){
		this.activity = activity;
	}
	public void handleMessage(Message msg){
        activity.adapter.notifyDataSetChanged();
        // Scrolls to the last reply only when one exists. For example, 5 replies select position
        // 4, while an empty list would give -1.
        if (activity.conversation.getReplyList().size() > 0)
        {
        	activity.listView.setSelection(activity.conversation.getReplyList().size() - 1);
        }
	}
}
