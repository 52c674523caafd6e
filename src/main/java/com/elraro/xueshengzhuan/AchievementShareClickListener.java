/*
 * Handles the share button in the achievements area of the me page. Each click records an
 * analytics event and opens ActXHJ on a share page whose query carries the stored user id and
 * session id.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;

import com.elraro.xueshengzhuan.util.ServerConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的成就-点击分享按钮后的监听器
 */
class AchievementShareClickListener implements View.OnClickListener{
    final ActMe activity;

    AchievementShareClickListener(ActMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "wodechengjiu");

        String userId = activity.session.appContext.getString("UserId");
        String sessionId = activity.session.appContext.getString("JSESSIONID");
        String url = ServerConfig.getBaseUrl() + "/api/v1/score?userId=%s";
        // userId and sessionId are appended exactly as appContext returns them, with no URL
        // encoding.
        url = "https://app.example/chengjiu/report_share.html?userId=" + userId +
                "&sessionId=" + sessionId;
        Intent itt = new Intent(activity, ActXHJ.class);
        // title and funcName are passed as empty strings, and isShowButton is set to true.
        itt.putExtra("title", "");
        itt.putExtra("loadurl", url);
        itt.putExtra("isShowButton", true);//控制站外打开按钮显示
        itt.putExtra("funcName", "");
        activity.startActivity(itt);
    }
}
