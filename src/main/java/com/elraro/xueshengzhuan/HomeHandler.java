/*
 * Handler for ActHome messages: what 1 passes the offwall list view to fitListViewHeight, what 2
 * reruns the new-user guide check, and other codes are ignored.
 */
package com.elraro.xueshengzhuan;

import android.os.Handler;
import android.os.Message;

class HomeHandler extends Handler {
    final ActHome activity;

    HomeHandler(ActHome actHome) {
        this.activity = actHome;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            this.activity.fitListViewHeight(this.activity.offwallView.listView);
        } else if (message.what == 2) {
            this.activity.checkNewUserGuide();
        }
    }
}
