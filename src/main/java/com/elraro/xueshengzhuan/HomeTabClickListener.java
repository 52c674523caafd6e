/*
 * Switches the main screen to the home tab: it logs an analytics event, sets the tab host's
 * current tab and calls selectTab with 1.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 点击主页Tab后的监听器
 */
class HomeTabClickListener implements View.OnClickListener{

    final ActMain activity;

    HomeTabClickListener(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "clickHome");
        activity.tabHost.setCurrentTabByTag("");
        activity.selectTab(1);
    }
}
