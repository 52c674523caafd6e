/*
 * Stand-in for the umeng feedback SDK's user info (the feedback server can't be had here): the
 * contact details that go with the user's feedback.
 */
package com.umeng.fb.model;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    private Map<String, String> contact = new HashMap<String, String>();

    public Map<String, String> getContact() {
        return contact;
    }

    public void setContact(Map<String, String> contact) {
        this.contact = contact == null ? new HashMap<String, String>() : contact;
    }
}
