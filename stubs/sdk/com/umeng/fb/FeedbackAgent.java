/*
 * Stand-in for the umeng feedback SDK's entry point (the feedback server can't be had here): a
 * small working replacement that keeps the user's contact details and conversation on the device.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackAgent {
    private final Context context;
    private final SharedPreferences store;
    private UserInfo userInfo;
    private Conversation conversation;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext();
        store = this.context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
    }

    /** The stored user info, or null before any was set. */
    public UserInfo getUserInfo() {
        if (userInfo == null && store.contains("contact")) {
            try {
                JSONObject saved = new JSONObject(store.getString("contact", "{}"));
                Map<String, String> contact = new HashMap<String, String>();
                for (Iterator<String> keys = saved.keys(); keys.hasNext();) {
                    String key = keys.next();
                    contact.put(key, saved.getString(key));
                }
                userInfo = new UserInfo();
                userInfo.setContact(contact);
            } catch (JSONException e) {
                userInfo = null;
            }
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** Keeps the user info set last; true when it was kept. */
    public boolean updateUserInfo() {
        if (userInfo == null) {
            return false;
        }
        JSONObject contact = new JSONObject();
        try {
            for (Map.Entry<String, String> e : userInfo.getContact().entrySet()) {
                contact.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        } catch (JSONException e) {
            return false;
        }
        return store.edit().putString("contact", contact.toString()).commit();
    }

    /** The app's conversation, as kept on the device. */
    public Conversation getDefaultConversation() {
        if (conversation == null) {
            conversation = new Conversation(context);
        }
        return conversation;
    }
}
