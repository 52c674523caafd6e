/*
 * Launches a web page for a tapped entry of ActGame's gameItems, dispatching on the trimmed getUrl
 * text of the record. Only the entries "石头剪刀布" and "天天竞猜" open anything. Each builds a server URL
 * from ServerConfig's base, a token from Md5Util.buildToken over the user id and the getRemark
 * value, and a type parameter chosen from the user's state, then opens it in ActXHJ. A user with
 * an empty getRemark gets a token built over an empty string and type 1.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.Md5Util;
import com.elraro.xueshengzhuan.util.ServerConfig;

class GameItemClickListener implements AdapterView.OnItemClickListener {
    final ActGame activity;

    GameItemClickListener(ActGame activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ActGame.GameRecord record = this.activity.gameItems.get(position);
        record.getUrl().trim().equals("大三元水果机");
        // Entries whose text matches neither branch below end without any effect.
        if (record.getUrl().trim().equals("天天大转盘")) {
        } else {
            if (record.getUrl().trim().equals("石头剪刀布")) {
                String sso;
                String url;
                CourseDetail user = this.activity.baseObj.appContext.getCurrentUser();
                // The five placeholders are filled in order with user id, token, encoded nickname,
                // the getEndTime value and the type.
                String servUrl = new StringBuilder(ServerConfig.getBaseUrl())
                        .append("/viewJsp/to?jsp=api/android_cq&userId=%s&sso=%s&nickname=%s&point=%s&type=%s")
                        .toString();
                String password = user.getRemark();
                // Type 0 goes with a token over the stored getRemark value; type 1 marks a user
                // without one.
                if (!AppUtils.isEmptyOrNullText(password)) {
                    String userId = user.getId();
                    long point = user.getEndTime();
                    sso = userId;
                    String key = Md5Util.buildToken(sso, password);
                    // The grade value goes through Uri.encode because it lands inside the query
                    // string. The getEndTime value is boxed as a Long to fill its %s slot.
                    url = String.format(servUrl, userId, key, Uri.encode(user.getGrade()), Long.valueOf(point), "0");
                    Intent intent = new Intent(this.activity, ActXHJ.class);
                    intent.putExtra("title", this.activity.getString(R.string.caiquan));
                    intent.putExtra("loadurl", url);
                    this.activity.startActivity(intent);
                } else {
                    sso = user.getId();
                    String key2 = Md5Util.buildToken(sso, "");
                    url = String.format(servUrl, sso, key2, Uri.encode(user.getGrade()),
                            Long.valueOf(user.getEndTime()), "1");
                    Intent intent2 = new Intent(this.activity, ActXHJ.class);
                    intent2.putExtra("title", this.activity.getString(R.string.caiquan));
                    intent2.putExtra("loadurl", url);
                    this.activity.startActivity(intent2);
                }
            } else if (record.getUrl().trim().equals("天天竞猜")) {
                CourseDetail user2 = this.activity.baseObj.appContext.getCurrentUser();
                // This URL has only three placeholders: user id, token and type.
                String servUrl2 = new StringBuilder(ServerConfig.getBaseUrl())
                        .append("/api/sso/quiz/list?userId=%s&sso=%s&type=%s")
                        .toString();
                String password2 = user2.getRemark();
                if (!AppUtils.isEmptyOrNullText(password2)) {
                    String title;
                    String url2;
                    // Both thresholds must hold for type 0. For example, getStartTime 150000 with
                    // getEndTime 30000 opens the quiz with type 0, while 150000 with 15000 only
                    // shows the balance toast.
                    if (user2.getStartTime() >= 100000
                            && user2.getEndTime() >= 20000) {
                        String userId2 = user2.getId();
                        String key3 = Md5Util.buildToken(userId2, password2);
                        title = "学生赚有奖竞猜";
                        url2 = String.format(servUrl2, userId2, key3, "0");
                        Intent intent3 = new Intent(this.activity, ActXHJ.class);
                        intent3.putExtra("title", title);
                        intent3.putExtra("loadurl", url2);
                        this.activity.startActivity(intent3);
                    } else if (user2.getStartTime() >= 100000) {
                        this.activity.baseObj
                                .showToast("您的可用余额已不足0.2元，您先做些任务再来参与有奖竞猜吧亲！");
                    } else {
                        // Reached when getStartTime is below 100000, whatever getEndTime is; e.g.
                        // 50000 opens the quiz with type 2.
                        String userId3 = user2.getId();
                        title = "学生赚有奖竞猜";
                        String key4 = Md5Util.buildToken(userId3, password2);
                        url2 = String.format(servUrl2, userId3, key4,
                                "2");
                        Intent intent4 = new Intent(this.activity,
                                ActXHJ.class);
                        intent4.putExtra("title", title);
                        intent4.putExtra("loadurl", url2);
                        this.activity.startActivity(intent4);
                    }
                } else {
                    // Without a getRemark value the quiz opens with type 1 and no threshold
                    // checks.
                    String title2 = "学生赚有奖竞猜";
                    String userId4 = user2.getId();
                    String key5 = Md5Util.buildToken(userId4, "");
                    Intent intent5 = new Intent(this.activity, ActXHJ.class);
                    intent5.putExtra("title", title2);
                    intent5.putExtra("loadurl",
                            String.format(servUrl2, userId4, key5, "1"));
                    this.activity.startActivity(intent5);
                }
            }
        }
    }
}
