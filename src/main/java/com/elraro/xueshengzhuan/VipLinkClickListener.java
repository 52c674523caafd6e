/*
 * Opens the VIP page in ActXHJ with a query string that carries the user id, session id, a
 * timestamp, an MD5 signature, the app version and the URL-encoded nickname.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.Md5Util;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class VipLinkClickListener implements View.OnClickListener {
    VipLinkClickListener(ActMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "openvip");
        CourseDetail detail = activity.session.appContext.getCurrentUser();
        String uid = activity.session.appContext.getString("UserId");
        String cookie = activity.session.appContext.getString("JSESSIONID");
        String nickName = detail.getGrade();
        try {
            // If encoding fails, the raw nickname from getGrade is appended unchanged.
            nickName = URLEncoder.encode(nickName, "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis();
        // The signature is md5Hex of uid, session id and millisecond time joined with no
        // separator; for example, uid "42", session "S" and time 1000 hash "42S1000".
        String sign = Md5Util.md5Hex(uid + cookie + time);

        String url = "http://portal.example/user_vip.html";
        // Picks "?" or "&" so the parameters attach correctly whether or not the base URL already
        // has a query; this base has none.
        if (url.indexOf("?") == -1) {
            url += "?userId=" + uid + "&sessionId=" + cookie + "&time=" + time + "&sign=" + sign + "&app=android&appVersion=" + AppUtils.getVersionName(activity) + "&nickName=" + nickName;
        } else {
            url += "&userId=" + uid + "&sessionId=" + cookie + "&time=" + time + "&sign=" + sign + "&app=android&appVersion=" + AppUtils.getVersionName(activity) + "&nickName=" + nickName;
        }
        Intent i = new Intent(activity, ActXHJ.class);
        i.putExtra("title", "VIP会员");
        i.putExtra("loadurl", url);
        i.putExtra("funcName", "VIP收益榜");
        activity.startActivity(i);
    }

    final ActMe activity;
}
