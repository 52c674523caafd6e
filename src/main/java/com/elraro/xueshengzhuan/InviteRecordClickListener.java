/*
 * Click handler on the invite screen that logs a shoutu_jilu analytics event, then opens
 * ActUserDetail with index 2 in the extras, started from the invite activity.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class InviteRecordClickListener implements View.OnClickListener {
    final ActInvite invite;

    InviteRecordClickListener(ActInvite actInvite) {
        this.invite = actInvite;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(this.invite.context, "shoutu_jilu");
        Intent intent = new Intent();
        intent.putExtra("index", 2);
        intent.setClass(this.invite, ActUserDetail.class);
        this.invite.startActivity(intent);
    }
}
