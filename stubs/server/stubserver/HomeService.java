/*
 * Stand-in for the app backend's endpoints of the home screen (api.example under /app): the
 * announcements with the activity list the app keeps as huodongStr (banners, exchange-page
 * activities, ad slots), the daily share task whose reward is given once a day, and the point
 * query that reports the offer-wall points credited to the user since the last query
 * (OfferWall.credits). On app.example it serves the pages the home screen opens (the activities'
 * pages and the "更多分享" page, which check the link's sign = md5(userId + sessionId + time)
 * against the session) and the activities' images, drawn on the fly. Seeded from
 * stubs/server/home.json; what users did is kept in memory.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import stubserver.Backend.Request;
import stubserver.Backend.Response;

public class HomeService {
    public static final String HOST = "app.example";
    final Accounts accounts;
    private final OfferWall offerWall;
    private final String announcement, blackPackages, moreShare;
    /** The activity list as it goes out ({type, title, url, picId, subtitle, external}); tests may change it. */
    public final List<Map<String, Object>> activities = new ArrayList<>();
    /** The daily share's reward by count of rewarded shares: {min, max, point}. */
    private final List<long[]> shareLevels = new ArrayList<>();
    /** Rewarded daily shares by user id, and the day of each user's last one. */
    public final Map<Integer, Integer> shareCounts = new HashMap<>();
    private final Map<Integer, LocalDate> lastShare = new HashMap<>();
    /** By user id: how far into offerWall.credits the point query has looked. */
    private final Map<Integer, Integer> reported = new HashMap<>();

    HomeService(Accounts accounts, OfferWall offerWall, File data) throws IOException {
        this.accounts = accounts;
        this.offerWall = offerWall;
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
            announcement = root.getString("announcement");
            blackPackages = root.getString("blackPackgename");
            moreShare = root.getString("moreShare");
            JSONArray list = root.getJSONArray("activities");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                Map<String, Object> item = new LinkedHashMap<>();
                for (String key : new String[] {"type", "title", "url", "picId", "subtitle", "external"}) {
                    item.put(key, o.getString(key));
                }
                activities.add(item);
            }
            JSONArray levels = root.getJSONArray("shareLevels");
            for (int i = 0; i < levels.length(); i++) {
                JSONObject o = levels.getJSONObject(i);
                shareLevels.add(new long[] {o.getLong("min"), o.getLong("max"), o.getLong("point")});
            }
        } catch (org.json.JSONException e) {
            throw new IOException(data + ": " + e.getMessage(), e);
        }
    }

    /** Answers its own hosts and paths, or null for others. */
    synchronized Response handle(Request req) {
        if (req.host.equals("api.example") && req.path.startsWith("/app/")) {
            switch (req.path.substring("/app".length())) {
                case "/api/v1/announcements":
                    return Response.json(Backend.json("status", 1, "announcements", Map.of("body", announcement),
                            "blackPackgename", blackPackages, "server_time", System.currentTimeMillis(),
                            "taskActivitys", activities));
                case "/api/v1/userPoint/share/task/new":
                    return dailyShare(req);
                case "/api/v1/juhe/select/point":
                    return wallPoints(req);
                default:
                    return null;
            }
        }
        if (!req.host.equals(HOST)) {
            return null;
        }
        String address = "http://" + HOST + req.path;
        if (req.path.equals("/article/share_article.html")) {
            return page(req, "更多分享", moreShare, null);
        }
        for (int i = 0; i < activities.size(); i++) {
            Map<String, Object> a = activities.get(i);
            if (address.equals(a.get("url"))) {
                return page(req, (String) a.get("title"), (String) a.get("subtitle"), (String) a.get("picId"));
            }
            if (address.equals(a.get("picId")) && req.path.endsWith(".png")) {
                return new Response(200, "image/png", image(i));
            }
        }
        return null;
    }

    /**
     * The daily share (GET /api/v1/userPoint/share/task/new, sign = md5(imei + ts)): the first of
     * the day earns the reward of the user's share count, added to the account; later ones today
     * are refused, so the answer offers no further share today ("more" false: home keeps 每日分享).
     */
    private Response dailyShare(Request req) {
        Accounts.Session s = accounts.session(req);
        if (s == null || s.user == null) {
            return Accounts.sessionError();
        }
        String imei = req.param("imei");
        if (imei.isEmpty() || !Accounts.md5(imei + req.param("ts")).equalsIgnoreCase(req.param("sign"))) {
            return Accounts.error("签名错误");
        }
        Accounts.User u = s.user;
        LocalDate today = LocalDate.now();
        if (today.equals(lastShare.get(u.id))) {
            return Accounts.error("今天已经完成每日分享了，明天再来吧");
        }
        int count = shareCounts.getOrDefault(u.id, 0);
        long point = 0;
        for (long[] level : shareLevels) {
            if (level[0] <= count && count <= level[1] && level[2] > 0) {
                point = level[2];
                break;
            }
        }
        if (point <= 0) {
            return Accounts.error("每日分享奖励已领完");
        }
        lastShare.put(u.id, today);
        shareCounts.put(u.id, count + 1);
        synchronized (accounts) {
            u.points += point;
            u.available += point;
            u.today += point;
        }
        return Response.json(Backend.json("status", 1, "point", point, "more", "false"));
    }

    /** The offer-wall points credited to the user since the last query (GET /api/v1/juhe/select/point). */
    private Response wallPoints(Request req) {
        Accounts.Session s = accounts.session(req);
        if (s == null || s.user == null) {
            return Accounts.sessionError();
        }
        List<Object> rewards = new ArrayList<>();
        long sum = 0;
        synchronized (accounts) {
            List<OfferWall.Credit> credits = offerWall.credits;
            for (int i = reported.getOrDefault(s.user.id, 0); i < credits.size(); i++) {
                OfferWall.Credit c = credits.get(i);
                if (c.userId() == s.user.id) {
                    sum += c.points();
                    rewards.add(Map.of("taskName", c.taskName(), "point", c.points()));
                }
            }
            reported.put(s.user.id, credits.size());
        }
        return Response.json(Backend.json("status", 1, "point", String.valueOf(sum),
                "taskSize", String.valueOf(rewards.size()), "rewardJson", rewards));
    }

    /**
     * A small page with the activity's picture (image, or none); with a link not signed for a live session of its user
     * it says the link has expired.
     */
    private Response page(Request req, String title, String text, String image) {
        Accounts.Session s = accounts.sessions.get(req.param("sessionId"));
        boolean valid = s != null && s.user != null && String.valueOf(s.user.id).equals(req.param("userId"))
                && Accounts.md5(req.param("userId") + req.param("sessionId") + req.param("time"))
                        .equalsIgnoreCase(req.param("sign"));
        String body = valid ? "<h1>" + title + "</h1><p>" + text + "</p><p>" + s.user.nickname + "</p>"
                : "<h1>" + title + "</h1><p>链接已失效，请返回后重新打开</p>";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + (image == null ? "" : "<img src=\"" + image + "\">") + body + "</body></html>";
        return new Response(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A 720x208 PNG (the banner's shape) of one colour; the activity's place in the list picks the hue. */
    private static byte[] image(int index) {
        return Backend.png(720, 208, Color.getHSBColor(index * 0.29f % 1, 0.5f, 0.95f));
    }
}
