/*
 * Opens the novice help entry from the me page: it logs an analytics event and starts
 * ActApprentice with an idindex extra of 6.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 点击新手帮助后的监听器
 */
class NoviceHelpClickListener implements View.OnClickListener{
    final ActMe activity;

    NoviceHelpClickListener(ActMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "xinshoubangzhu");
        Intent intent = new Intent(activity, ActApprentice.class);
        intent.putExtra("idindex", 6);
        activity.startActivity(intent);
    }
}
