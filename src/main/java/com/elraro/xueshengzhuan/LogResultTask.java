/*
 * Runs off the UI thread to query the current points with the stored cookie and write the whole
 * response to the debug log. Nothing else is changed.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.AppUtils;

/**
 * 带cookie请求后台并输出返回结果的线程任务
 */
class LogResultTask implements Runnable{
    final ActMain activity;

    LogResultTask(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.logDebug("" + activity.appState.requestClient.currentPoint(
                activity.appState.appContext.getString("cookie")));
    }
}
