/*
 * Runnable that DownAppHandler starts on a new thread. It makes one call to LbWallManager.downApp.
 * The app id goes first as an int and then as its decimal string, followed by appName, appUrl,
 * type, context, the reply handler and the request code. For example, id 42 is passed as 42 and
 * "42".
 */
package com.lb.lbsdkwall.manager;

import android.content.Context;
import android.os.Handler;

class DownAppHandlerTask implements Runnable {
    final DownAppHandler owner;
    private final int appId;
    private final String appName;
    private final String appUrl;
    private final int appType;
    private final Context context;
    private final Handler handler;
    private final int requestCode;

    DownAppHandlerTask(DownAppHandler owner, int appId, String appName,
                       String appUrl, int appType, Context context,
                       Handler handler, int requestCode) {
        this.owner = owner;
        this.appId = appId;
        this.appName = appName;
        this.appUrl = appUrl;
        this.appType = appType;
        this.context = context;
        this.handler = handler;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        LbWallManager.downApp(appId, String.valueOf(appId), appName, appUrl,
                             appType, context, handler, requestCode);
    }
}
