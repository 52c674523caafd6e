/*
 * Runnable that makes a single LbWallManager.downApp call. Unlike DownAppTask, the second and
 * third positions hold appName and the package name instead of the id's string and the name. For
 * example, app 42 named "X" with package "p" calls downApp(42, "X", "p", url, type, context,
 * handler, code).
 */
package com.lb.lbsdkwall.manager;

import android.content.Context;
import android.os.Handler;

class DownAppTaskWithPkg implements Runnable {
    private final int appId;
    private final String appName;
    private final String packageName;
    private final String appUrl;
    private final int appType;
    private final Context context;
    private final Handler handler;
    private final int requestCode;

    DownAppTaskWithPkg(int appId, String appName, String packageName,
                       String appUrl, int appType, Context context,
                       Handler handler, int requestCode) {
        this.appId = appId;
        this.appName = appName;
        this.packageName = packageName;
        this.appUrl = appUrl;
        this.appType = appType;
        this.context = context;
        this.handler = handler;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        LbWallManager.downApp(appId, appName, packageName, appUrl,
                             appType, context, handler, requestCode);
    }
}
