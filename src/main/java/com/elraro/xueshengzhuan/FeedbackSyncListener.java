/*
 * Sync callback for the feedback conversation. Sent user replies need no action. Received
 * developer replies stop the refresh spinner and post a message, so ReplyHandler redraws the list.
 */
package com.elraro.xueshengzhuan;

import android.os.Message;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

class FeedbackSyncListener implements SyncListener {
	final CustomActivity activity;
	FeedbackSyncListener(CustomActivity activity){
		this.activity = activity;
	}
	 public void onSendUserReply(List<Reply> replyList)
	    {
	        
	    }
	    
	    public void onReceiveDevReply(List<Reply> replyList)
	    {
	        activity.refreshLayout.setRefreshing(false);
	        activity.handler.sendMessage(new Message());
	        if (replyList != null && replyList.size() < 1){}
	    }
}
