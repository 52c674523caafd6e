/*
 * Click handler for the home screen that logs an openmsg analytics event and then opens
 * ActNotifierList from the home activity.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class NotifierClickListener implements View.OnClickListener {
    final ActHome home;

    NotifierClickListener(ActHome actHome) {
        this.home = actHome;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(this.home, "openmsg");
        this.home.startActivity(new Intent(this.home, ActNotifierList.class));
    }
}
