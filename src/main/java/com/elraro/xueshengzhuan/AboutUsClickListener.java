/*
 * Opens the about screen from the me page: each click records an analytics event, then starts
 * ActAboutUs with an idindex extra of 8.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 点击"关于我们"后的监听器
 */
class AboutUsClickListener implements View.OnClickListener{
    final ActMe activity;

    AboutUsClickListener(ActMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "set_aboutus");
        Intent itt = new Intent(activity, ActAboutUs.class);
        itt.putExtra("idindex", 8);
        activity.startActivity(itt);
    }
}
