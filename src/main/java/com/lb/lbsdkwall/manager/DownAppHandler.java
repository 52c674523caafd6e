/*
 * On message 1, starts DownAppHandlerTask on a new thread with the stored app details. On message
 * -1002, forwards a new -1002 message carrying taskId to replyHandler when one was given. Other
 * message codes are ignored.
 */
package com.lb.lbsdkwall.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lb.lbsdkwall.util.Logger;

class DownAppHandler extends Handler {
    private final String taskId;
    private final Handler replyHandler;
    private final int appId;
    private final String appName;
    private final int appType;
    private final Context context;
    private final int requestCode;

    DownAppHandler(String taskId, Handler replyHandler, int appId,
                   String appName, int appType, Context context, int requestCode) {
        this.taskId = taskId;
        this.replyHandler = replyHandler;
        this.appId = appId;
        this.appName = appName;
        this.appType = appType;
        this.context = context;
        this.requestCode = requestCode;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            Logger.logDebug("请求统计，启动线程 下载app");
            // taskId is passed in the task's appUrl parameter position; the download call runs on
            // the new thread, not on this handler's thread.
            new Thread(new DownAppHandlerTask(this, appId, appName, taskId, appType,
                                              context, replyHandler, requestCode)).start();
        } else if (msg.what == -1002) {
            // A new Message is built instead of resending msg, because Android treats a message as
            // in use while it is being dispatched and rejects sending it again.
            Message ms = new Message();
            ms.what = -1002;
            ms.obj = taskId;
            if (replyHandler != null) {
                replyHandler.sendMessage(ms);
            }
        }
    }
}
