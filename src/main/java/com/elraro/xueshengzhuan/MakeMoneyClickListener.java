/*
 * Home-screen click handler that records a homemakemoney analytics event and then starts
 * ActTaskRecord with an intent carrying only its target class.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class MakeMoneyClickListener implements View.OnClickListener {
    final ActHome activity;

    MakeMoneyClickListener(ActHome actHome) {
        this.activity = actHome;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(this.activity, "homemakemoney");
        Intent intent = new Intent();
        intent.setClass(this.activity, ActTaskRecord.class);
        this.activity.startActivity(intent);
    }
}
