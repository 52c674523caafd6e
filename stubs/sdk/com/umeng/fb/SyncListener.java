/*
 * Stand-in for the umeng feedback SDK's sync callback (the feedback server can't be had here).
 */
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {

    /** The user's replies that this sync delivered. */
    void onSendUserReply(List<Reply> replies);

    /** The developer replies that arrived with this sync. */
    void onReceiveDevReply(List<Reply> replies);
}
