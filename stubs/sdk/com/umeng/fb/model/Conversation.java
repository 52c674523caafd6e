/*
 * Stand-in for the umeng feedback SDK's conversation (the feedback server can't be had here): a
 * small working replacement. The user's replies are kept on the device; a sync delivers the
 * unsent ones (kept as sent) and reports them. No developer ever answers here, so a sync brings
 * no developer replies.
 */
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private static final String KEY = "replies";

    private final SharedPreferences store;
    private final List<Reply> replies = new ArrayList<Reply>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public Conversation(Context context) {
        store = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
        try {
            JSONArray saved = new JSONArray(store.getString(KEY, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                JSONObject o = saved.getJSONObject(i);
                replies.add(new Reply(o.optString("content"), o.optString("type"), o.optString("status"),
                        o.optLong("created_at")));
            }
        } catch (JSONException e) {
            replies.clear();
        }
    }

    public List<Reply> getReplyList() {
        return replies;
    }

    /** Adds the user's text to the conversation, not sent yet. */
    public void addUserReply(String content) {
        replies.add(new Reply(content, Reply.TYPE_USER_REPLY, Reply.STATUS_NOT_SENT, System.currentTimeMillis()));
    }

    /** Delivers the unsent replies and reports the outcome on the main thread. */
    public void sync(final SyncListener listener) {
        final List<Reply> sending = new ArrayList<Reply>();
        for (Reply r : replies) {
            if (!Reply.TYPE_DEV_REPLY.equals(r.type) && !Reply.STATUS_SENT.equals(r.status)) {
                r.status = Reply.STATUS_SENDING;
                sending.add(r);
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (Reply r : sending) {
                    r.status = Reply.STATUS_SENT;
                }
                save();
                if (listener != null) {
                    listener.onSendUserReply(sending);
                    listener.onReceiveDevReply(new ArrayList<Reply>());
                }
            }
        });
    }

    private void save() {
        JSONArray all = new JSONArray();
        try {
            for (Reply r : replies) {
                all.put(new JSONObject().put("content", r.content).put("type", r.type).put("status", r.status)
                        .put("created_at", r.created_at));
            }
        } catch (JSONException e) {
            return;
        }
        store.edit().putString(KEY, all.toString()).commit();
    }
}
