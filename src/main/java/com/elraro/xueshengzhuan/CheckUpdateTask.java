/*
 * Runs on the thread that CheckUpdateClickListener starts. It asks the server for the latest
 * version, then either posts ShowUpdateDialogTask to the handler or shows a toast.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.JsonUtils;

/**
 * 检查APP的最新版本号
 */
class CheckUpdateTask implements Runnable{
    final CheckUpdateClickListener checkTask;

    CheckUpdateTask(CheckUpdateClickListener checkTask) {
        this.checkTask = checkTask;
    }

    @Override
    public void run() {
        String userId = checkTask.activity.session.appContext.getString("UserId");
        // A missing or null-text user id is sent as "0".
        if (AppUtils.isEmptyOrNullText(userId)) {
            userId = "0";
        }
        String postString = checkTask.activity.session.requestClient.checkVersion("", "", userId, 20);
        // A reply containing "url" anywhere counts as version data. Any other reply, including an
        // error body, gives the maintenance toast.
        if (postString.indexOf("url") != -1) {
            final String downloadURL = JsonUtils.getString(postString, "url");
            // Downurl is stored even when the installed version turns out to be current.
            checkTask.activity.session.appContext.setString("Downurl", downloadURL);
            String sexCode = JsonUtils.getString(postString, "appSize");
            final String versionName = JsonUtils.getString(postString, "versionName");
            final String content = JsonUtils.getString(postString, "content");
            // Only a server version newer than the installed version name opens the dialog; an
            // equal version gives the up-to-date toast.
            if (AppUtils.isNewerVersion(versionName, AppUtils.getVersionName(checkTask.activity))) {
                checkTask.activity.session.handler.post(
                        new ShowUpdateDialogTask(this, versionName, sexCode, content)
                );
            } else {
                checkTask.activity.session.showToast("当前已是最新版本");
            }
        } else {
            checkTask.activity.session.showToast("检测更新版本失败！服务器正在维护中...");
        }
    }
}
