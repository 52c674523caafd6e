/*
 * Opens ActMyDetailInfo for a result with request code 4 after logging an analytics event, so
 * ActMe receives the outcome in its activity-result callback.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 打开用户详细信息的监听器
 */
class OpenDetailInfoListener implements View.OnClickListener{
    final ActMe activity;

    OpenDetailInfoListener(ActMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "");
        activity.startActivityForResult(new Intent(activity, ActMyDetailInfo.class), 4);
    }
}
