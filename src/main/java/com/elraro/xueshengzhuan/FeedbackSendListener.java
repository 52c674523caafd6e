/*
 * Submits the text typed into the activity's input field as a user reply. The field is cleared
 * whatever it held. Only non-empty text is then recorded as an analytics event, added to the
 * conversation, followed by a handler message that redraws the list, and refreshed.
 */
package com.elraro.xueshengzhuan;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class FeedbackSendListener implements android.view.View.OnClickListener {
	final CustomActivity activity;
	FeedbackSendListener(CustomActivity activity){
		this.activity = activity;
	}
	 public void onClick(View view)
     {
         String content = activity.inputEdit.getText().toString();
         // The text is read before the field is cleared, so the field is emptied even when nothing
         // is sent.
         activity.inputEdit.getEditableText().clear();
         if (!TextUtils.isEmpty(content))
         {
        	 MobclickAgent.onEvent(activity, "feedbackpost");
        	 activity.conversation.addUserReply(content);
        	 activity.handler.sendMessage(new Message());
             activity.refreshConversation();
         }
     }
}
