/*
 * Background job that downloads a captcha image from the server's /code path, sending the stored
 * cookie, and stores the result on the activity. It posts SetCodeImageRunnable to display it only
 * when a bitmap came back.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.ServerConfig;

/**
 * <h1 class="title">学生赚用户登录注册界面LoadCodeTask</h1><br>
 */
class LoadCodeTask implements Runnable {
    final ActLogin activity;

    LoadCodeTask(ActLogin callback) {
        activity = callback;
    }

    @Override
    public void run() {
        activity.captchaBitmap = HttpUtil.downloadBitmap(ServerConfig.getBaseUrl() + "/code", activity.helper.appContext.getString("cookie").toString());
        // A null download still overwrites captchaBitmap, but the image view keeps whatever it
        // showed before.
        if (activity.captchaBitmap != null) {
            activity.helper.handler.post(new SetCodeImageRunnable(this));
        }
    }
}
