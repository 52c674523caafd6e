/*
 * Stand-in for the app backend's endpoints of the task screens (api.example under /app): the task
 * centre's picture tasks by tab (to do, under review, done, failed) with their description pages,
 * the screenshot uploads (kept; a task is uploaded once), the income records, the achievements
 * (progress, and each stage claimed once when the user's counter has reached it), the account
 * unlock applications (kept), the games list with the games' pages (which check the link's sso
 * token) and the WeChat binding by the code the official account gives. On static.example it
 * serves the achievement definitions and the pictures it names (task and game icons, WeChat heads); on
 * tasks.example the lb wall's deep-task screenshot upload (its data parameter encrypted as the
 * SDK does). Reviews are the operator's: review/reviewDeep pass or fail an upload, a pass credits
 * its points once. Seeded from stubs/server/tasks.json; what users did is kept in memory.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import stubserver.Backend.Request;
import stubserver.Backend.Response;

public class TaskService {
    public static final String STATIC_HOST = "static.example", DEEP_HOST = "tasks.example";
    /** Tabs of the task centre. */
    public static final int TODO = 0, REVIEW = 1, DONE = 2, FAILED = 3;
    /** Kinds of income record (/api/v1/userTask/list?type=): picture tasks, deep tasks, achievements. */
    public static final int TASK_INCOME = 1, DEEP_INCOME = 2, ACHIEVEMENT_INCOME = 3;
    /** Task ids from this one up are the jh wall's deep tasks (ActDeepTaskUpload sends the offer's id plus it). */
    static final long DEEP_TASK_BASE = 10000000L;

    /** One picture task of the data file. */
    static class Task {
        String id, title, description, mark, other;
        long point;
    }

    /** What a user sent for a task, and how its review went. */
    public static class Upload {
        public final String taskId;
        public final boolean deep;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public int state = REVIEW;
        public String remark = "";

        Upload(String taskId, boolean deep) {
            this.taskId = taskId;
            this.deep = deep;
        }
    }

    /** An unlock application as the app sent it. */
    public record UnlockApplication(String userId, String tel, String qq, String nickname, String reason) {}

    final Accounts accounts;
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    /** Achievement stages by id: {point, condition}. */
    private final Map<Integer, long[]> achievements = new LinkedHashMap<>();
    private final List<Map<String, Object>> games = new ArrayList<>();
    /** WeChat accounts by the code their official account gives: {openid, nickName}. */
    private final Map<String, String[]> weixinCodes = new LinkedHashMap<>();
    /** By user id: uploads by task id (picture tasks, jh deep answers; lb deep uploads under "lb/" + id). */
    public final Map<Integer, Map<String, Upload>> uploads = new LinkedHashMap<>();
    /** By user id: the income records {task_id, name, money, date, time, type}. */
    public final Map<Integer, List<Map<String, Object>>> records = new LinkedHashMap<>();
    /** By user id: the achievement stages claimed. */
    public final Map<Integer, List<Integer>> claimed = new LinkedHashMap<>();
    public final List<UnlockApplication> unlockApplications = new ArrayList<>();
    /** WeChat openids bound, to the user id. */
    public final Map<String, Integer> weixinBound = new LinkedHashMap<>();

    TaskService(Accounts accounts) throws IOException {
        this.accounts = accounts;
        File data = new File(Backend.DATA, "tasks.json");
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
            JSONArray list = root.getJSONArray("customTasks");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                Task t = new Task();
                t.id = o.getString("id");
                t.title = o.getString("title");
                t.description = o.getString("description");
                t.mark = o.getString("mark");
                t.other = o.getString("other");
                t.point = o.getLong("point");
                tasks.put(t.id, t);
            }
            list = root.getJSONArray("achievements");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                achievements.put(o.getInt("id"), new long[] {o.getLong("point"), o.getLong("condition")});
            }
            JSONObject counts = root.getJSONObject("counts");
            for (Iterator<String> ids = counts.keys(); ids.hasNext(); ) {
                String id = ids.next();
                Accounts.User u = accounts.users.get(Integer.parseInt(id));
                JSONObject c = counts.getJSONObject(id);
                for (Iterator<String> keys = c.keys(); u != null && keys.hasNext(); ) {
                    String key = keys.next();
                    u.counts.put(key, c.getLong(key));
                }
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            list = root.getJSONArray("records");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                addRecord(o.getInt("userId"), o.getInt("type"), "seed" + i, o.getString("name"), o.getLong("point"),
                        format.parse(o.getString("date")).getTime());
            }
            list = root.getJSONArray("games");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                String id = o.getString("taskId");
                Map<String, Object> game = new LinkedHashMap<>();
                game.put("taskId", id);
                game.put("name", o.getString("name"));
                game.put("icon", "http://" + STATIC_HOST + "/game/" + id + ".png");
                game.put("url", "");
                games.add(game);
            }
            list = root.getJSONArray("weixin");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                weixinCodes.put(o.getString("code"), new String[] {o.getString("openid"), o.getString("nickName")});
            }
        } catch (org.json.JSONException | java.text.ParseException e) {
            throw new IOException(data + ": " + e.getMessage(), e);
        }
    }

    /** Answers its own hosts and paths, or null for others. */
    synchronized Response handle(Request req) {
        if (req.host.equals("api.example") && req.path.startsWith("/app/")) {
            String path = req.path.substring("/app".length());
            if (path.startsWith("/api/customTaskPicture/index/")) {
                return taskList(req, path.substring("/api/customTaskPicture/index/".length()));
            }
            switch (path) {
                case "/api/customTaskPicture/desc":
                    return taskPage(req);
                case "/api/customUserTaskPicture/upload":
                    return upload(req);
                case "/api/v1/userTask/list":
                    return incomeRecords(req);
                case "/api/v1/achievement/index":
                    return achievementIndex(req);
                case "/api/v1/achievement/finish":
                    return finishAchievement(req);
                case "/api/userLockApply/insert":
                    return unlockApply(req);
                case "/api/v1/task/game/list":
                    return accounts.session(req) == null ? Accounts.sessionError() : Response.json(Backend.toJson(games));
                case "/api/v1/users/update/openid":
                    return bindWeixin(req);
                case "/viewJsp/to":
                    return req.param("jsp").equals("api/android_cq") ? gamePage(req, "猜拳") : null;
                case "/api/sso/quiz/list":
                    return gamePage(req, "有奖竞猜");
                default:
                    return null;
            }
        }
        if (req.host.equals(STATIC_HOST)) {
            if (req.path.equals("/xsz_achievement_point.json")) {
                List<Map<String, Object>> list = new ArrayList<>();
                achievements.forEach((id, a) -> list.add(Map.of("id", id, "point", a[0], "condition", a[1])));
                return Response.json(Backend.toJson(list));
            }
            if (req.path.matches("/(task|game|weixin)/[\\w-]+\\.png")) {
                return new Response(200, "image/png", image(req.path));
            }
            return null;
        }
        if (req.host.equals(DEEP_HOST) && req.path.equals("/LbWall/api/v1/adTask/depth/upload")) {
            return deepUpload(req);
        }
        return null;
    }

    /** A tab of the task centre: the picture tasks the user has not sent (0), under review (1), passed (2), failed (3, with the remark). */
    private Response taskList(Request req, String tab) {
        Accounts.Session s = accounts.session(req);
        if (s == null || s.user == null) {
            return Accounts.sessionError();
        }
        if (!tab.matches("[0-3]")) {
            return Accounts.error("参数错误");
        }
        Map<String, Upload> mine = uploads.getOrDefault(s.user.id, Map.of());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Task t : tasks.values()) {
            Upload u = mine.get(t.id);
            if ((u == null ? TODO : u.state) == Integer.parseInt(tab)) {
                list.add(Map.of("id", t.id, "title", t.title, "description", t.description, "remark",
                        u == null ? "" : u.remark, "mark", t.mark, "icon", "http://" + STATIC_HOST + "/task/" + t.id + ".png", "point", t.point));
            }
        }
        return Response.json(Backend.toJson(list));
    }

    /** A task's description page; its button hands the task to the app's upload screen (contact.uploadPic). */
    private Response taskPage(Request req) {
        Task t = tasks.get(req.param("id"));
        String body = t == null ? "<p>任务不存在</p>"
                : "<h1>" + t.title + "</h1><p>" + t.description + "</p><p>奖励" + money(t.point) + "</p>"
                + "<button onclick=\"window.contact.uploadPic('" + t.id + "','" + t.other + "')\">上传截图</button>";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>任务详情</title></head><body>"
                + body + "</body></html>";
        return new Response(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A task's upload (multipart: imei, imsi, androidId, phoneModel, taskId, otherInfo, picture1..5):
     * a picture task needs a picture and, when it asks for it, the text; a jh deep task (id from
     * DEEP_TASK_BASE up) needs the text read from its example. Each task is sent once.
     */
    private Response upload(Request req) {
        Accounts.Session s = accounts.session(req);
        if (s == null || s.user == null) {
            return Accounts.sessionError();
        }
        String taskId = req.param("taskId");
        Task t = tasks.get(taskId);
        boolean deep = t == null && taskId.matches("\\d+") && Long.parseLong(taskId) >= DEEP_TASK_BASE;
        if (t == null && !deep) {
            return Accounts.error("任务不存在");
        }
        Map<String, Upload> mine = uploads.computeIfAbsent(s.user.id, k -> new LinkedHashMap<>());
        if (mine.containsKey(taskId)) {
            return Accounts.error("该任务您已经提交过了");
        }
        if ((deep || !t.other.isEmpty()) && req.param("otherInfo").isEmpty()) {
            return Accounts.error("请填写提示内容");
        }
        if (!deep && req.files.isEmpty()) {
            return Accounts.error("请上传截图");
        }
        Upload u = new Upload(taskId, deep);
        u.fields.putAll(req.params);
        u.files.putAll(req.files);
        mine.put(taskId, u);
        return Response.json(Backend.json("status", "ok"));
    }

    /**
     * The lb wall's deep-task screenshots (multipart on tasks.example: appId, sdkVersion, taskId,
     * seq, data encrypted with the task and device, account, pic01..): kept once per task.
     */
    private Response deepUpload(Request req) {
        Accounts.Session s = accounts.session(req);
        if (s == null || s.user == null) {
            return Accounts.sessionError();
        }
        String taskId = req.param("taskId");
        JSONObject data = Accounts.decrypt(req.param("data"));
        if (data == null || !taskId.equals(data.optString("taskId"))) {
            return Accounts.error("数据校验失败");
        }
        if (req.files.isEmpty()) {
            return Accounts.error("请上传截图");
        }
        Map<String, Upload> mine = uploads.computeIfAbsent(s.user.id, k -> new LinkedHashMap<>());
        if (mine.containsKey("lb/" + taskId)) {
            return Accounts.error("该深度任务您已经提交过了");
        }
        Upload u = new Upload(taskId, true);
        u.fields.putAll(req.params);
        u.files.putAll(req.files);
        mine.put("lb/" + taskId, u);
        return Response.json(Backend.json("status", 1, "msg", Map.of("message", "您的截图上传成功，审核通过后发放奖励")));
    }

    /** Passes or fails a picture task's upload; a pass credits the task's points once. */
    public synchronized void review(int userId, String taskId, boolean pass, String remark) {
        Task t = tasks.get(taskId);
        Upload u = uploads.getOrDefault(userId, Map.of()).get(taskId);
        if (t == null || u == null || u.state != REVIEW) {
            throw new IllegalArgumentException("no upload of task " + taskId + " under review for user " + userId);
        }
        u.state = pass ? DONE : FAILED;
        u.remark = remark;
        if (pass) {
            credit(userId, TASK_INCOME, taskId, t.title, t.point);
        }
    }

    /** Passes or fails a deep task's upload (the jh wall's id, or "lb/" + the lb wall's); a pass credits the points once. */
    public synchronized void reviewDeep(int userId, String key, boolean pass, String name, long points) {
        Upload u = uploads.getOrDefault(userId, Map.of()).get(key);
        if (u == null || !u.deep || u.state != REVIEW) {
            throw new IllegalArgumentException("no deep upload " + key + " under review for user " + userId);
        }
        u.state = pass ? DONE : FAILED;
        if (pass) {
            credit(userId, DEEP_INCOME, u.taskId, name, points);
        }
    }

    /** The user's income records of one kind (type 1, 2 or 3). */
    private Response incomeRecords(Request req) {
        Accounts.Session s = accounts.session(req);
        if (s == null || s.user == null) {
            return Accounts.sessionError();
        }
        if (!req.param("type").matches("[123]")) {
            return Accounts.error("参数错误");
        }
        int type = Integer.parseInt(req.param("type"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : records.getOrDefault(s.user.id, List.of())) {
            if (r.get("type").equals(type)) {
                list.add(r);
            }
        }
        return Response.json(Backend.toJson(list));
    }

    /** The stages the user has claimed, as taskJson [{taskId}] in order. */
    private Response achievementIndex(Request req) {
        Accounts.Session s = accounts.session(req);
        if (s == null || s.user == null) {
            return Accounts.sessionError();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : claimed.getOrDefault(s.user.id, List.of())) {
            list.add(Map.of("taskId", id));
        }
        return Response.json(Backend.json("status", 1, "taskJson", Backend.toJson(list)));
    }

    /**
     * Claims an achievement stage: it must be the row's next stage, and the user's counter of the
     * row must have reached its condition; its points are credited once.
     */
    private Response finishAchievement(Request req) {
        Accounts.Session s = accounts.session(req);
        if (s == null || s.user == null) {
            return Accounts.sessionError();
        }
        if (!req.param("taskId").matches("\\d{1,6}")) {
            return Accounts.error("成就不存在");
        }
        int id = Integer.parseInt(req.param("taskId"));
        long[] stage = achievements.get(id);
        if (stage == null) {
            return Accounts.error("成就不存在");
        }
        List<Integer> mine = claimed.computeIfAbsent(s.user.id, k -> new ArrayList<>());
        if (mine.contains(id)) {
            return Accounts.error("该成就奖励已经领取过了");
        }
        if (achievements.containsKey(id - 1) && !mine.contains(id - 1)) {
            return Accounts.error("请先领取上一阶段的奖励");
        }
        if (progress(s.user, id) < stage[1]) {
            return Accounts.error("成就尚未完成");
        }
        mine.add(id);
        credit(s.user.id, ACHIEVEMENT_INCOME, String.valueOf(id), "成就奖励", stage[0]);
        return Response.json(Backend.json("status", 1, "point", stage[0],
                "msg", Map.of("message", "领取成就奖励成功，获得" + money(stage[0]))));
    }

    /** The user's counter that a stage's row counts, by the stage id's block (as the app's rows do). */
    private static long progress(Accounts.User u, int stageId) {
        switch (stageId / 100 * 100) {
            case 5000:
                return u.counts.getOrDefault("downTaskCount", 0L);
            case 15000:
                return u.counts.getOrDefault("sign_count", 0L);
            case 16000:
                return u.exchanged;
            case 8000:
                return u.exchangedPoints;
            case 4000:
                return u.counts.getOrDefault("spread_valid", 0L);
            case 16100:
                return u.invited;
            case 16200:
                return u.counts.getOrDefault("tasks_count", 0L);
            case 16300:
                return u.counts.getOrDefault("vipType", 0L);
            default:
                return 0;
        }
    }

    /** Adds points to the user's account, counts the task and writes the income record. */
    private void credit(int userId, int type, String taskId, String name, long points) {
        synchronized (accounts) {
            Accounts.User u = accounts.users.get(userId);
            u.points += points;
            u.available += points;
            u.today += points;
            u.counts.merge("tasks_count", 1L, Long::sum);
        }
        addRecord(userId, type, taskId, name, points, System.currentTimeMillis());
    }

    private void addRecord(int userId, int type, String taskId, String name, long points, long time) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("task_id", taskId);
        r.put("name", name);
        r.put("money", "+" + money(points));
        r.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
        r.put("time", time);
        r.put("type", type);
        records.computeIfAbsent(userId, k -> new ArrayList<>()).add(r);
    }

    /** An unlock application (the account is locked, so there is no session): kept once per user. */
    private Response unlockApply(Request req) {
        String userId = req.param("userId");
        if (!userId.matches("\\d+") || !accounts.users.containsKey(Integer.parseInt(userId))) {
            return Accounts.error("账号不存在");
        }
        if (req.param("reason").length() < 20 || req.param("nickname").isEmpty() || req.param("qq").isEmpty()) {
            return Accounts.error("请完整填写申请内容");
        }
        for (UnlockApplication a : unlockApplications) {
            if (a.userId().equals(userId)) {
                return Accounts.error("您的申请已提交，请耐心等待");
            }
        }
        unlockApplications.add(new UnlockApplication(userId, req.param("tel"), req.param("qq"), req.param("nickname"),
                req.param("reason")));
        return Response.json(Backend.json("status", 1));
    }

    /** Binds the WeChat account whose code the user typed; one account per WeChat. */
    private Response bindWeixin(Request req) {
        Accounts.Session s = accounts.session(req);
        if (s == null || s.user == null) {
            return Accounts.sessionError();
        }
        String[] weixin = weixinCodes.get(req.param("code"));
        if (weixin == null) {
            return Accounts.error("验证码错误");
        }
        Integer bound = weixinBound.get(weixin[0]);
        if (bound != null && bound != s.user.id) {
            return Accounts.error("该微信号已绑定其他账号");
        }
        weixinBound.put(weixin[0], s.user.id);
        String headUrl = "http://" + STATIC_HOST + "/weixin/" + weixin[0] + ".png";
        synchronized (accounts) {
            s.user.nickname = weixin[1];
            s.user.headUrl = headUrl;
            s.user.openId = weixin[0];
        }
        return Response.json(Backend.json("status", 1, "openid", weixin[0], "nickName", weixin[1], "headUrl", headUrl));
    }

    /**
     * A game's page: the link's sso token (Md5Util.buildToken: password + length of the id + step
     * + the id spread every step characters among random ones, at least 30 more than the id
     * + md5(md5(that))) must carry the user's id and password.
     */
    private Response gamePage(Request req, String title) {
        String userId = req.param("userId");
        Accounts.User u = userId.matches("\\d+") ? accounts.users.get(Integer.parseInt(userId)) : null;
        boolean valid = u != null && tokenHolds(req.param("sso"), userId, u.passwordMd5);
        String body = valid ? "<h1>" + title + "</h1><p>" + u.nickname + "，可用余额" + money(u.available) + "</p>"
                : "<h1>" + title + "</h1><p>登录信息有误，请返回后重新打开</p>";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
        return new Response(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static boolean tokenHolds(String token, String id, String password) {
        String rest = token.regionMatches(true, 0, password, 0, password.length()) ? token.substring(password.length()) : null;
        String length = String.valueOf(id.length());
        if (rest == null || !rest.startsWith(length) || rest.length() < length.length() + 1 + id.length() + 30 + 32) {
            return false;
        }
        int step = rest.charAt(length.length()) - '0';
        String spread = rest.substring(length.length() + 1, rest.length() - 32);
        if (step < 2 || step > 5 || !Accounts.md5(Accounts.md5(spread)).equalsIgnoreCase(
                rest.substring(rest.length() - 32))) {
            return false;
        }
        for (int i = 0; i < id.length(); i++) {
            if (i * step >= spread.length() || spread.charAt(i * step) != id.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /** Points as yuan, as the app shows them (100000 points a yuan). */
    private static String money(long points) {
        return String.format("%.2f元", points / 100000.0);
    }

    /** A 96x96 PNG of one colour, its hue from the picture's name. */
    private static byte[] image(String name) {
        return Backend.png(96, 96, Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
    }
}
