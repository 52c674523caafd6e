/*
 * Opens a QQ chat with the service account and logs an analytics event first. This happens only
 * when QQ is installed and serviceQQ is non-empty. Without QQ a toast is shown, and with an empty
 * number nothing happens.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

class ContactQqClickListener implements View.OnClickListener {
    final ActApprentice activity;

    ContactQqClickListener(ActApprentice activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.hasQq(activity.c)) {
            if (!TextUtils.isEmpty(activity.serviceQQ)) {
                MobclickAgent.onEvent(activity.c, "help_kefuQQ");
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + activity.serviceQQ + "&version=1";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent != null) {
                    activity.startActivity(intent);
                }
            }
        } else {
            activity.h.showToast("您尚未安装QQ客户端！");
        }
    }
}
