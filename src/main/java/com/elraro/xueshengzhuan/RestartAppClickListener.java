/*
 * Closes the push page. When the stored isModeHomeActivityFinish flag is true, it then starts the
 * app again through the package's launch intent.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.util.AppUtils;

/**
 * 关闭页面，必要时重新启动应用
 */
class RestartAppClickListener implements View.OnClickListener {
    final ActPushActivity activity;

    RestartAppClickListener(ActPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // 重启程序进入首页
        if (activity.helper.appContext.getBoolean("isModeHomeActivityFinish")) {
            try {
                // Failures in fetching or starting the launch intent are printed and their message
                // logged instead of propagating out of the click.
                activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()));
            } catch (Exception e) {
                e.printStackTrace();
                if (e != null) {
                    AppUtils.logDebug(e.getMessage());
                }
            }
        } else {
            AppUtils.logDebug("isModeHomeActivityFinish=false");
        }
    }
}
