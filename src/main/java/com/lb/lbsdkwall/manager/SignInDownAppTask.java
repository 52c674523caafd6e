/*
 * Runnable that SignInHandler starts on a new thread. It makes one LbWallManager.downApp call with
 * the app id first and appName, appUrl and taskId in positions two to four. Type, context, the
 * reply handler and the request code follow. The owner field keeps a reference to the handler that
 * built the task.
 */
package com.lb.lbsdkwall.manager;

import android.content.Context;
import android.os.Handler;

class SignInDownAppTask implements Runnable {
    final SignInHandler owner;
    private final int appId;
    private final String appName;
    private final String appUrl;
    private final String taskId;
    private final int appType;
    private final Context context;
    private final Handler handler;
    private final int requestCode;

    SignInDownAppTask(SignInHandler owner, int appId, String appName,
                      String appUrl, String taskId, int appType,
                      Context context, Handler handler, int requestCode) {
        this.owner = owner;
        this.appId = appId;
        this.appName = appName;
        this.appUrl = appUrl;
        this.taskId = taskId;
        this.appType = appType;
        this.context = context;
        this.handler = handler;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        LbWallManager.downApp(appId, appName, appUrl, taskId, appType,
                             context, handler, requestCode);
    }
}
