/*
 * Switches the main screen to the exchange tab: it logs an analytics event, sets the tab host's
 * current tab and calls selectTab with 2. Home uses 1, share 3, recruit 4 and me 5.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 点击兑奖Tab后的监听器
 */
class ExchangeTabClickListener implements View.OnClickListener{

    final ActMain activity;

    ExchangeTabClickListener(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "clickExchange");
        activity.tabHost.setCurrentTabByTag("");
        activity.selectTab(2);
    }
}
