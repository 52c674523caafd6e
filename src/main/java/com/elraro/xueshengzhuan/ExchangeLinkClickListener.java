/*
 * Opens the link behind a tapped entry of the activity's huodongItems, after appending the signed
 * user parameters the target page expects. Entries without a url key, or with an empty url, are
 * ignored. The query string carries the user id, the JSESSIONID value, the current time in
 * milliseconds, an MD5 sign over those three, the app version and the URL-encoded nickname. An
 * entry whose external value is 1 is handed to any app that can view the URL. Every other entry,
 * and a failed hand-off, opens in ActXHJ with the entry title.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.Md5Util;

class ExchangeLinkClickListener implements AdapterView.OnItemClickListener {
    final ActExchange activity;

    ExchangeLinkClickListener(ActExchange activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, Object> item = this.activity.huodongItems.get(position);
        if (item.containsKey("url")) {
            String linkUrl = item.get("url").toString();
            if (!AppUtils.isEmpty(linkUrl)) {
                String title = item.get("title").toString();
                // An entry titled "兑换推吧" also triggers the activity's ad event report before the
                // page opens.
                if ("兑换推吧".equals(title)) {
                    this.activity.reportAdEvents();
                }
                CourseDetail user = this.activity.session.appContext
                        .getCurrentUser();
                String userId = this.activity.session.appContext
                        .getString("UserId");
                String sessionId = this.activity.session.appContext
                        .getString("JSESSIONID");
                // The nickname parameter is taken from the user's grade value; if UTF-8 encoding
                // fails, the unencoded value is sent.
                String cNickName = user.getGrade();
                try {
                    cNickName = URLEncoder.encode(cNickName, "utf8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                long ltm = System.currentTimeMillis();
                // The sign hashes the plain concatenation of the three values with no separator.
                // For example, userId "12", sessionId "ab" and time 1700 hash the string
                // "12ab1700". The same time value is sent as the time parameter alongside the
                // sign.
                String stm = Md5Util.md5Hex(userId + sessionId + ltm);
                String newUrl = "";
                String nickName = cNickName;
                if (linkUrl.indexOf("?") != -1) {
                    newUrl = new StringBuilder(linkUrl).append("&userId=")
                            .append(userId).append("&sessionId=")
                            .append(sessionId).append("&time=").append(ltm)
                            .append("&sign=").append(stm)
                            .append("&app=android&appVersion=")
                            .append(AppUtils.getVersionName(this.activity))
                            .append("&nickName=").append(nickName).toString();
                } else {
                    newUrl = new StringBuilder(linkUrl).append("?userId=")
                            .append(userId).append("&sessionId=")
                            .append(sessionId).append("&time=").append(ltm)
                            .append("&sign=").append(stm)
                            .append("&app=android&appVersion=")
                            .append(AppUtils.getVersionName(this.activity))
                            .append("&nickName=").append(nickName).toString();
                }
                // versionCode and versionName are added after the common query for both kinds of
                // link, so the in-app page and the external app receive the same URL.
                String extStr = new StringBuilder(newUrl)
                        .append("&versionCode=")
                        .append(AppUtils.getVersionCode(this.activity)).append("&versionName=")
                        .append(AppUtils.getVersionName(this.activity)).toString();
                if (item.containsKey("external")) {
                    String ext = item.get("external").toString();
                    if (Integer.parseInt(ext) == 1) {
                        // Any exception from the view intent, such as no app handling the URL,
                        // falls through to the in-app ActXHJ page below instead of ending the tap.
                        // On success the return keeps ActXHJ from opening as well.
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(extStr));
                            this.activity.startActivity(intent);
                            return;
                        } catch (Exception e) {
                        }
                    }
                }
                Intent intent = new Intent(this.activity, ActXHJ.class);
                intent.putExtra("title", title);
                intent.putExtra("loadurl", extStr);
                this.activity.startActivity(intent);
            }
        }
    }
}
