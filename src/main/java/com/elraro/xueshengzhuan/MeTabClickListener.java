/*
 * Switches the main screen to the me tab: it logs an analytics event, sets the tab host's current
 * tab and calls selectTab with 5.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 点击我的Tab后的监听器
 */
class MeTabClickListener implements View.OnClickListener{

    final ActMain activity;

    MeTabClickListener(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "clickMe");
        activity.tabHost.setCurrentTabByTag("");
        activity.selectTab(5);
    }
}
