/*
 * Runs on the handler thread after CheckUpdateTask finds a newer version. It creates a new
 * ReceiverHolder on the me page activity, then starts ActUpdate for a result with request code 1,
 * passing a message built from the version name, size and release notes.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;

import com.elraro.xueshengzhuan.util.ReceiverHolder;

/**
 * 检测到APP的最新版本号，提示用户更新的线程任务
 */
class ShowUpdateDialogTask implements Runnable {
    final CheckUpdateTask checkTask;
    private final String versionName;
    private final String appSize;
    private final String content;

    ShowUpdateDialogTask(
            CheckUpdateTask checkTask,
            String versionName, String appSize, String content) {
        this.checkTask = checkTask;
        this.versionName = versionName;
        this.appSize = appSize;
        this.content = content;
    }

    @Override
    public void run() {
        // The holder is created before the update screen starts and replaces any earlier
        // updateHolder.
        checkTask.checkTask.activity.updateHolder = new ReceiverHolder(checkTask.checkTask.activity);
        Intent itt = new Intent(checkTask.checkTask.activity, ActUpdate.class);
        itt.putExtra("updateMsg",
                "" + versionName +
                        "\n新版本大小：" +
                        appSize + "" + content);
        checkTask.checkTask.activity.startActivityForResult(itt, 1);
    }
}
