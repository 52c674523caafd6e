/*
 * Loads one page of everyone's posts on a worker thread and hands the batch to SaiPageUpdater on
 * the main thread. The page number comes from activity.pageNo, which only the updater advances, so
 * a load and its update must finish before the next load for pages to follow in order. Parsing
 * matches MySaiLoader: each element of the JSON array becomes a ProfileInfo with date, pictures,
 * like count and likers. The updater is posted even when the request or parsing fails.
 */
package com.elraro.xueshengzhuan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.elraro.xueshengzhuan.entity.ProfileInfo;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.ServerConfig;

class SaiPageLoader implements Runnable {
    final ActExcShowPic activity;

    SaiPageLoader(ActExcShowPic activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        ArrayList<ProfileInfo> newItems = new ArrayList<>();
        // pageNo is read when the request is built; it moves on only after SaiPageUpdater has
        // accepted a full page.
        String hotData = HttpUtil.getTextWithCookie(
                ServerConfig.getBaseUrl() + "/api/p/userSaiOrder/index?page=" + this.activity.pageNo,
                "UTF-8",
                this.activity.baseObj.appContext.getString("cookie"));
        try {
            JSONTokener dataTokener = new JSONTokener(hotData);
            JSONArray dataArray = new JSONArray(dataTokener);
            int arrayLength = dataArray.length();
            for (int idx = 0; idx < arrayLength; idx++) {
                JSONObject entryObject = dataArray.optJSONObject(idx);
                String itemId = entryObject.optString("id");
                int likeCount = entryObject.optInt("zanCount");
                String likeList = entryObject.optString("zanHeads");
                String displayName = entryObject.optString("nickname");
                String posterId = entryObject.optString("userId");
                String postText = entryObject.optString("content");
                String avatarUrl = entryObject.optString("headUrl");
                String photo1 = entryObject.optString("pic1");
                String photo2 = entryObject.optString("pic2");
                String photo3 = entryObject.optString("pic3");
                ProfileInfo viewEntry = new ProfileInfo();
                viewEntry.setNickname(displayName);
                // A missing createDate gives 0 via optLong, shown as the epoch start in the
                // device's time zone.
                long createTs = entryObject.optLong("createDate");
                String displayDate = formatter.format(new Date(createTs));
                viewEntry.setCreateDate(displayDate);
                viewEntry.setContent(postText);
                viewEntry.setHeadUrl(avatarUrl);
                viewEntry.setUserId(posterId);
                ArrayList<String> photoUrls = new ArrayList<>();
                // pic1 is added unconditionally; pic2 and pic3 join only when non-empty.
                photoUrls.add(photo1);
                if (!AppUtils.isEmpty(photo2)) {
                    photoUrls.add(photo2);
                }
                if (!AppUtils.isEmpty(photo3)) {
                    photoUrls.add(photo3);
                }
                viewEntry.setLikeCount(likeCount);
                viewEntry.setId(itemId);
                // zanHeads holds liker ids as a JSON array string. The post is marked liked when
                // activity.userId appears there, and an empty activity.userId never matches.
                if (!AppUtils.isEmpty(likeList)) {
                    // A malformed zanHeads string leaves liked and likers unset for this post but
                    // keeps the post.
                    try {
                        ArrayList<String> likeEntries = new ArrayList<>();
                        JSONArray likeArray = new JSONArray(likeList);
                        boolean userLiked = false;
                        int likeLen = likeArray.length();
                        for (int li = 0; li < likeLen; li++) {
                            String likerUserId = likeArray.optString(li);
                            if (!AppUtils.isEmpty(this.activity.userId)
                                    && this.activity.userId.equals(likerUserId)) {
                                userLiked = true;
                            }
                            likeEntries.add(likerUserId);
                        }
                        viewEntry.setLiked(userLiked);
                        viewEntry.setLikeUsers(likeEntries);
                    } catch (Exception e) {
                    }
                }
                viewEntry.setPics(photoUrls);
                newItems.add(viewEntry);
            }
        } catch (JSONException e) {
            // Posts added before a JSON error are kept and delivered with the batch.
            e.printStackTrace();
        }
        // Posted to the main handler so SaiPageUpdater can touch the views and the paging fields.
        this.activity.baseObj.handler.post(new SaiPageUpdater(this, newItems));
    }
}
