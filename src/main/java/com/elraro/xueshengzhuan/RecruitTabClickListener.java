/*
 * Switches the main screen to the master-apprentice tab: it logs an analytics event, sets the tab
 * host's current tab and calls selectTab with 4.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 点击师徒Tab后的监听器
 */
class RecruitTabClickListener implements View.OnClickListener{

    final ActMain activity;

    RecruitTabClickListener(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "clickShoutu");
        activity.tabHost.setCurrentTabByTag("");
        activity.selectTab(4);
    }
}
