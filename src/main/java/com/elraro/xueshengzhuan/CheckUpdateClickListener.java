/*
 * Starts the manual update check from the me page. A click records an analytics event and runs
 * CheckUpdateTask on a new thread, keeping the network call off the UI thread.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 检查更新的起始点击监听器，检查完成由下一级的{@link CheckUpdateTask}扩展
 */
class CheckUpdateClickListener implements View.OnClickListener {

    final ActMe activity;

    CheckUpdateClickListener(ActMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "set_checknew");
        new Thread(new CheckUpdateTask(this)).start();
    }
}
