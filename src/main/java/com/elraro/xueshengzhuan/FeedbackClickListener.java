/*
 * Opens the feedback screen: each click logs an analytics event and starts CustomActivity from the
 * me page, with no extras.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 打开意见反馈的监听器
 */
class FeedbackClickListener implements View.OnClickListener{
    final ActMe activity;

    FeedbackClickListener(ActMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        MobclickAgent.onEvent(activity, "wodefankui");
        activity.startActivity(new Intent(activity, CustomActivity.class));
    }
}
