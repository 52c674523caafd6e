/*
 * Switches the main screen to the share tab: it logs an analytics event, sets the tab host's
 * current tab and calls selectTab with 3.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 点击晒单Tab后的监听器
 */
class ShareTabClickListener implements View.OnClickListener{

    final ActMain activity;

    ShareTabClickListener(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "clickShaidan");
        activity.tabHost.setCurrentTabByTag("");
        activity.selectTab(3);
    }
}
