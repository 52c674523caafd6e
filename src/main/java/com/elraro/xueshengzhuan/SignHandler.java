/*
 * Main-thread handler for the task-sign screen. A message whose what is 1 hides the loading view
 * and shows the sign wall; other codes are ignored.
 */
package com.elraro.xueshengzhuan;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SignHandler extends Handler {
    final ActTaskSign owner;

    SignHandler(ActTaskSign owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            owner.loadingView.setVisibility(View.GONE);
            // A null or empty taskNoGroup only adds a toast saying no tasks are available; the
            // wall container is shown in both branches.
            if (owner.signWallView.taskNoGroup != null && owner.signWallView.taskNoGroup.size() != 0) {
                owner.wallContainer.setVisibility(View.VISIBLE);
            } else {
                owner.baseObj.showToast("没有可签到任务\n明天再来看看吧");
                owner.wallContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
