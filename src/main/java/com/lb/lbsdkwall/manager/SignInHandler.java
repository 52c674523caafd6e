/*
 * Sign-in variant of the download handler. On message 1, it starts SignInDownAppTask on a new
 * thread with the stored details, including appUrl and taskId. On message -1002, it sends a new
 * -1002 message carrying taskId to replyHandler when that is not null. Other message codes are
 * ignored.
 */
package com.lb.lbsdkwall.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lb.lbsdkwall.util.Logger;

class SignInHandler extends Handler {
    private final String taskId;
    private final Handler replyHandler;
    private final int appId;
    private final String appName;
    private final String appUrl;
    private final int appType;
    private final Context context;
    private final int requestCode;

    SignInHandler(String taskId, Handler replyHandler, int appId,
                  String appName, String appUrl, int appType,
                  Context context, int requestCode) {
        this.taskId = taskId;
        this.replyHandler = replyHandler;
        this.appId = appId;
        this.appName = appName;
        this.appUrl = appUrl;
        this.appType = appType;
        this.context = context;
        this.requestCode = requestCode;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            Logger.logDebug("请求签到统计，启动线程 下载app");
            new Thread(new SignInDownAppTask(this, appId, appName, appUrl, taskId,
                                             appType, context, replyHandler, requestCode)).start();
        } else if (msg.what == -1002) {
            // A new Message is needed because msg is still in use while being dispatched and
            // cannot be sent again.
            Message ms = new Message();
            ms.what = -1002;
            ms.obj = taskId;
            if (replyHandler != null) {
                replyHandler.sendMessage(ms);
            }
        }
    }
}
