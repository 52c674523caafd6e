/*
 * Stand-in for the app backend's endpoints of the me side (api.example under /app): the profile
 * (kept on the user and sent back with the user's record) and the avatar upload, the password
 * change (only with the right old password), phone binding with a code "sent" to the phone (kept
 * in Accounts.sentCodes), the system notices (通知公告) and feedback on them, the user's mail
 * (listed by stuNotice without content, read, deleted, cleared, replied to; private messages to
 * invitees arrive as mail), the apk of the newest version StartService names (resumable),
 * the invite list, the invite and points rankings, the VIP ranking and the QQ numbers of the
 * about page. On static.example it serves the uploaded avatars and the apk; on app.example,
 * share.example and portal.example the achievement and VIP pages the me tab opens, each on the
 * hosts the code names for it, which check the link against the session. Seeded from stubs/server/me.json; what users do is kept in memory.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Backend.Request;
import stubserver.Backend.Response;

public class MeService {
    public static final String STATIC_HOST = "static.example";
    /** Invitees an invite-list page holds. */
    static final int PAGE_SIZE = 20;
    static final String DELETED = "删除成功!";

    /** One mail of a user's inbox. */
    public static class Mail {
        public int id, userId, state;
        public String title, content, time;
    }

    /** One invitation: when it was made and what the invitee brought the referer. */
    public static class Invite {
        public int user, referer, isGive;
        public String createDate;
        public long contribution;
    }

    /** A code "sent" for binding a phone: to whom, for which user. */
    static class PhoneCode {
        String tel, code;
        int userId;
    }

    final Accounts accounts;
    private final JSONObject about;
    private final StartService start;
    /** The size of the newest version's apk, and the apk made for that version. */
    private final int apkBytes;
    private byte[] apk;
    private String apkVersion;
    public final List<Mail> mail = new ArrayList<>();
    /** The system notices, each {id, biaoti (title), content, time}. */
    public final List<Map<String, Object>> notices = new ArrayList<>();
    public final List<Invite> invites = new ArrayList<>();
    public final List<Map<String, Object>> vipRank = new ArrayList<>();
    /** Feedback on notices ("userId noticeId content") and replies to mail ("userId mailId content"). */
    public final List<String> feedback = new ArrayList<>(), replies = new ArrayList<>();
    /** Uploaded avatars by file name. */
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Map<String, PhoneCode> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextMail = 1, nextAvatar = 1;

    MeService(Accounts accounts, StartService start, File data) throws IOException {
        this.accounts = accounts;
        this.start = start;
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
            about = root.getJSONObject("about");
            apkBytes = root.getInt("apkBytes");
            JSONArray list = root.getJSONArray("invites");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                Invite invite = new Invite();
                invite.user = o.getInt("user");
                invite.referer = o.getInt("referer");
                invite.createDate = o.getString("createDate");
                invite.contribution = o.getLong("contribution");
                invite.isGive = o.getInt("isGive");
                addInvite(invite);
            }
            list = root.getJSONArray("profiles");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                Accounts.User u = accounts.users.get(o.getInt("user"));
                if (u != null) {
                    u.sex = o.getInt("sex");
                    u.job = o.getInt("job");
                    u.birthday = o.getString("birthday");
                    u.alipay = o.getString("alipay");
                }
            }
            list = root.getJSONArray("mail");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                addMail(o.getInt("user"), o.getString("title"), o.getString("content"), o.getString("time"))
                        .state = o.getInt("state");
            }
            list = root.getJSONArray("notices");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                notices.add(map("id", o.getString("id"), "biaoti", o.getString("biaoti"),
                        "content", o.getString("content"), "time", o.getString("time")));
            }
            list = root.getJSONArray("vipRank");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                vipRank.add(Map.of("userId", o.getString("userId"), "nickname", o.getString("nickname"),
                        "income", yuan(o.getLong("income"))));
            }
        } catch (org.json.JSONException e) {
            throw new IOException(data + ": " + e.getMessage(), e);
        }
    }

    /** Records an invitation on both users. */
    public void addInvite(Invite invite) {
        invites.add(invite);
        Accounts.User u = accounts.users.get(invite.user), referer = accounts.users.get(invite.referer);
        if (u != null && referer != null) {
            synchronized (accounts) {
                u.referer = referer.id;
                referer.invited++;
                referer.inviteIncome += invite.contribution;
            }
        }
    }

    /** Puts a mail into a user's inbox, unread. */
    public Mail addMail(int userId, String title, String content, String time) {
        Mail m = new Mail();
        m.id = nextMail++;
        m.userId = userId;
        m.title = title;
        m.content = content;
        m.time = time;
        mail.add(m);
        return m;
    }

    /** Answers its own hosts and paths, or null for others. */
    synchronized Response handle(Request req) {
        if (req.host.equals("api.example") && req.path.startsWith("/app/")) {
            String path = req.path.substring("/app".length());
            switch (path) {
                case "/api/p/abaout/index":
                    return Response.json(about.toString());
                case "/api/p/userVip/rank":
                    return Response.json(Backend.toJson(vipRank));
                default:
                    break;
            }
            Accounts.Session s = accounts.session(req);
            if (s == null || s.user == null) {
                return isMine(path) ? Accounts.sessionError() : null;
            }
            Accounts.User u = s.user;
            switch (path) {
                case "/api/v1/users/update/new":
                    return saveProfile(req, u);
                case "/api/v1/users/update/headImg":
                    return saveAvatar(req, u);
                case "/api/v1/users/password":
                    return changePassword(req, u);
                case "/api/p/user/sms/getCode":
                    return sendCode(req, u);
                case "/api/v1/users/sms/bindTelNew":
                    return bindPhone(req, u);
                case "/api/v1/getNoticeList":
                    return Response.json(Backend.toJson(notices));
                case "/api/v1/chageNoticeState": {
                    Mail m = mail(req.param("noticeId"), u);
                    if (m == null) {
                        return Accounts.error("消息不存在");
                    }
                    m.state = 1;
                    return Response.json(Backend.json("status", 1));
                }
                case "/api/deleteNotice/byIdAndUserId": {
                    Mail m = mail(req.param("id"), u);
                    if (m == null) {
                        return text("消息不存在");
                    }
                    mail.remove(m);
                    return text(DELETED);
                }
                case "/api/notice/delByUserId":
                    mail.removeIf(m -> m.userId == u.id);
                    return text(DELETED);
                case "/api/v1/addFeedback":
                    if (req.param("content").trim().isEmpty()
                            || notices.stream().noneMatch(n -> n.get("id").equals(req.param("noticeId")))) {
                        return text("300");
                    }
                    feedback.add(u.id + " " + req.param("noticeId") + " " + req.param("content"));
                    return text("200");
                case "/api/v1/stuNotice":
                    return message(req, u);
                case "/api/v1/userInvite/list/new":
                    return inviteList(req, u);
                case "/api/v1/public/referer_ranking":
                    return refererRanking();
                case "/api/v1/public/all_point_ranking":
                    return pointRanking();
                default:
                    return null;
            }
        }
        if (req.host.equals(STATIC_HOST)) {
            if (req.path.equals("/xueshengzhuan.apk")) {
                return apk(req);
            }
            if (req.path.startsWith("/head/") && avatars.containsKey(req.path.substring("/head/".length()))) {
                return new Response(200, "image/png", avatars.get(req.path.substring("/head/".length())));
            }
            return null;
        }
        if ((req.host.equals(HomeService.HOST) || req.host.equals("share.example"))
                && req.path.equals("/chengjiu/report_share.html")) {
            Accounts.Session s = accounts.sessions.get(req.param("sessionId"));
            if (s == null || s.user == null || !String.valueOf(s.user.id).equals(req.param("userId"))) {
                return page("我的成就", "页面已失效，请重新打开");
            }
            return page("我的成就", s.user.nickname + "：累计赚取" + s.user.points / 100000.0 + "元，邀请好友"
                    + s.user.invited + "人");
        }
        if ((req.host.equals("portal.example") || req.host.equals(HomeService.HOST)) && req.path.equals("/user_vip.html")) {
            Accounts.Session s = accounts.sessions.get(req.param("sessionId"));
            String sign = Accounts.md5(req.param("userId") + req.param("sessionId") + req.param("time"));
            if (s == null || s.user == null || !String.valueOf(s.user.id).equals(req.param("userId"))
                    || !sign.equalsIgnoreCase(req.param("sign"))) {
                return page("VIP会员", "页面已失效，请重新打开");
            }
            return page("VIP会员", s.user.nickname + "，开通VIP会员，任务收益更多");
        }
        return null;
    }

    /** The paths above that need a session. */
    private static boolean isMine(String path) {
        return List.of("/api/v1/users/update/new", "/api/v1/users/update/headImg", "/api/v1/users/password",
                "/api/p/user/sms/getCode", "/api/v1/users/sms/bindTelNew", "/api/v1/getNoticeList",
                "/api/v1/chageNoticeState", "/api/deleteNotice/byIdAndUserId", "/api/notice/delByUserId",
                "/api/v1/addFeedback", "/api/v1/stuNotice", "/api/v1/userInvite/list/new",
                "/api/v1/public/referer_ranking", "/api/v1/public/all_point_ranking").contains(path);
    }

    /** Saves the profile (POST user[nickname|sex|job|birthday|qq|alipay]). */
    private Response saveProfile(Request req, Accounts.User u) {
        String nickname = req.param("user[nickname]").trim(), qq = req.param("user[qq]").trim();
        String birthday = req.param("user[birthday]");
        int sex = parseInt(req.param("user[sex]")), job = parseInt(req.param("user[job]"));
        if (nickname.isEmpty() || nickname.length() > 12) {
            return Response.json(Backend.json("status", "0", "error", "昵称不能为空，且不能超过12个字"));
        }
        if (!qq.matches("\\d{5,11}")) {
            return Response.json(Backend.json("status", "0", "error", "QQ号码格式不正确"));
        }
        if ((sex != 1 && sex != 2) || job <= 0 || !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return Response.json(Backend.json("status", "0", "error", "性别、生日、职业都要选择"));
        }
        synchronized (accounts) {
            u.nickname = nickname;
            u.qq = qq;
            u.sex = sex;
            u.job = job;
            u.birthday = birthday;
            u.alipay = req.param("user[alipay]").trim();
        }
        return Response.json(Backend.json("status", "1"));
    }

    /** Keeps an uploaded avatar (multipart field file) and gives its address. */
    private Response saveAvatar(Request req, Accounts.User u) {
        byte[] image = req.files.get("file");
        if (image == null || image.length == 0) {
            return Response.json(Backend.json("status", "0", "error", "没有收到图片"));
        }
        String name = u.id + "_" + nextAvatar++ + ".png";
        avatars.put(name, image);
        String path = "http://" + STATIC_HOST + "/head/" + name;
        synchronized (accounts) {
            u.headUrl = path;
        }
        return Response.json(Backend.json("status", "1", "path", path));
    }

    /** Changes the password when the old one is right (POST user[password], user[new_password]). */
    private Response changePassword(Request req, Accounts.User u) {
        String old = req.param("user[password]"), fresh = req.param("user[new_password]");
        if (u.passwordMd5.isEmpty() || !Accounts.md5(old).equalsIgnoreCase(u.passwordMd5)) {
            return Response.json(Backend.json("status", "error", "error", "原密码错误"));
        }
        if (fresh.isEmpty()) {
            return Response.json(Backend.json("status", "error", "error", "新密码不能为空"));
        }
        synchronized (accounts) {
            u.passwordMd5 = Accounts.md5(fresh);
        }
        return Response.json(Backend.json("status", "ok"));
    }

    /**
     * "Sends" a code to the phone for binding it (GET tel, smsType 1 with sign = md5(tel + time),
     * smsType 0 without): the code goes into Accounts.sentCodes, the key that names it back to the app.
     */
    private Response sendCode(Request req, Accounts.User u) {
        String tel = req.param("tel");
        if (!tel.matches("1\\d{10}")) {
            return Accounts.error("手机号码格式不正确");
        }
        if (!"0".equals(req.param("smsType"))
                && !Accounts.md5(tel + req.param("time")).equalsIgnoreCase(req.param("sign"))) {
            return Accounts.error("签名错误");
        }
        if (boundToOther(tel, u)) {
            return Accounts.error("该手机号码已被绑定");
        }
        PhoneCode code = new PhoneCode();
        code.tel = tel;
        code.code = String.valueOf(100000 + random.nextInt(900000));
        code.userId = u.id;
        byte[] b = new byte[8];
        random.nextBytes(b);
        String key = Accounts.hex(b);
        codes.put(key, code);
        accounts.sentCodes.add(tel + " " + code.code);
        System.out.println("[backend] binding code for " + tel + ": " + code.code);
        return Response.json(Backend.json("status", 1, "key", key));
    }

    /** Binds the phone with the code sent to it and sets the password (GET code, tel, key, password). */
    private Response bindPhone(Request req, Accounts.User u) {
        String tel = req.param("tel"), password = req.param("password");
        if (parseInt(req.param("bindTelSwitch")) >= 0) {
            PhoneCode code = codes.get(req.param("key"));
            if (code == null || code.userId != u.id || !code.tel.equals(tel) || !code.code.equals(req.param("code"))) {
                return Response.json(Backend.json("status", "0", "error", "验证码错误"));
            }
            codes.remove(req.param("key"));
        }
        if (!tel.matches("1\\d{10}") || password.isEmpty()) {
            return Response.json(Backend.json("status", "0", "error", "手机号码或密码不正确"));
        }
        if (boundToOther(tel, u)) {
            return Response.json(Backend.json("status", "0", "error", "该手机号码已被绑定"));
        }
        synchronized (accounts) {
            u.mobile = tel;
            u.passwordMd5 = Accounts.md5(password);
        }
        return Response.json(Backend.json("status", "1"));
    }

    private boolean boundToOther(String tel, Accounts.User u) {
        for (Accounts.User other : accounts.users.values()) {
            if (other != u && other.mobile.equals(tel)) {
                return true;
            }
        }
        return false;
    }

    /** The user's mail, newest first. */
    private Response mailList(Accounts.User u) {
        List<Mail> mine = new ArrayList<>();
        for (Mail m : mail) {
            if (m.userId == u.id) {
                mine.add(m);
            }
        }
        mine.sort(Comparator.comparing((Mail m) -> m.time).reversed());
        List<Object> list = new ArrayList<>();
        for (Mail m : mine) {
            list.add(map("id", String.valueOf(m.id), "title", m.title, "content", m.content, "time", m.time,
                    "state", m.state));
        }
        return Response.json(Backend.toJson(list));
    }

    private Mail mail(String id, Accounts.User u) {
        for (Mail m : mail) {
            if (String.valueOf(m.id).equals(id) && m.userId == u.id) {
                return m;
            }
        }
        return null;
    }

    /**
     * The user's mail (no content and no toUid), a private message (type 0: toUid is the invitee's
     * id, it arrives in the invitee's mail) or a reply to a mail (type 1: toUid is the mail's id);
     * "200" sent, "300" not.
     */
    private Response message(Request req, Accounts.User u) {
        String content = req.param("content").trim(), to = req.param("toUid");
        if (content.isEmpty() && to.isEmpty()) {
            return mailList(u);
        }
        if (content.isEmpty()) {
            return text("300");
        }
        if ("1".equals(req.param("type"))) {
            if (mail(to, u) == null) {
                return text("300");
            }
            replies.add(u.id + " " + to + " " + content);
            return text("200");
        }
        Accounts.User target = accounts.users.get(parseInt(to));
        if (target == null || target.referer != u.id) {
            return text("300");
        }
        addMail(target.id, "来自" + u.nickname + "的私信", content,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return text("200");
    }

    /** The users the user invited, a page of PAGE_SIZE (GET currentPage, from 1), latest first. */
    private Response inviteList(Request req, Accounts.User u) {
        int page = Math.max(1, parseInt(req.param("currentPage")));
        List<Invite> mine = new ArrayList<>();
        for (int i = invites.size() - 1; i >= 0; i--) {
            if (invites.get(i).referer == u.id) {
                mine.add(invites.get(i));
            }
        }
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            Invite invite = mine.get(i);
            Accounts.User invitee = accounts.users.get(invite.user);
            if (invitee == null) {
                continue;
            }
            list.add(map("userId", String.valueOf(invitee.id), "nickName", invitee.nickname, "qq", invitee.qq,
                    "headUrl", invitee.headUrl, "createDate", invite.createDate, "points_count", invitee.points,
                    "contribution", invite.contribution, "level", 1, "isGive", invite.isGive));
        }
        return Response.json(Backend.toJson(list));
    }

    /** Users by how many they invited: in all (referer_count) and in the last seven days (referer_count_new). */
    private Response refererRanking() {
        String weekAgo = java.time.LocalDate.now().minusDays(7).toString();
        List<Accounts.User> users = new ArrayList<>(accounts.users.values());
        users.removeIf(x -> x.invited == 0);
        users.sort(Comparator.comparingInt((Accounts.User x) -> x.invited).reversed());
        List<Object> list = new ArrayList<>();
        for (Accounts.User x : users) {
            int recent = 0;
            for (Invite invite : invites) {
                if (invite.referer == x.id && invite.createDate.compareTo(weekAgo) >= 0) {
                    recent++;
                }
            }
            list.add(map("userId", String.valueOf(x.id), "nickname", x.nickname, "referer_count",
                    String.valueOf(x.invited), "referer_count_new", String.valueOf(recent)));
        }
        return Response.json(Backend.toJson(list));
    }

    /** Users by points earned, in yuan. */
    private Response pointRanking() {
        List<Accounts.User> users = new ArrayList<>(accounts.users.values());
        users.sort(Comparator.comparingLong((Accounts.User x) -> x.points).reversed());
        List<Object> list = new ArrayList<>();
        for (Accounts.User x : users) {
            list.add(map("userId", String.valueOf(x.id), "nickname", x.nickname, "points_count", yuan(x.points)));
        }
        return Response.json(Backend.toJson(list));
    }

    /**
     * The apk, whole or from the byte a Range header names. Each answer names its range, the whole one too:
     * the app's DownloadService reads the total from the Content-Range of its first, plain request before it
     * asks for the rest of a partly downloaded file.
     */
    private synchronized Response apk(Request req) {
        String version = start.version.optString("versionName");
        if (!version.equals(apkVersion)) {
            apk = Backend.apk("com.elraro.xueshengzhuan", version, "学生赚", apkBytes, 7);
            apkVersion = version;
        }
        String range = req.header("Range");
        int from = 0;
        // Only an open-ended Range of the form bytes=N- is read here. Any other form, such as
        // bytes=0-99, a suffix range or several ranges, is ignored and gets the whole apk with
        // 200. An HTTP server following the range rules of RFC 7233 would answer such a request
        // with 206 and just the asked part.
        if (range != null && range.matches("bytes=\\d+-")) {
            from = Math.min(apk.length, Integer.parseInt(range.substring(6, range.length() - 1)));
        }
        byte[] body = java.util.Arrays.copyOfRange(apk, from, apk.length);
        return new Response(from > 0 ? 206 : 200, "application/vnd.android.package-archive", body)
                .header("Accept-Ranges", "bytes")
                .header("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
    }

    private static Response page(String title, String text) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>";
        return new Response(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Response text(String text) {
        return new Response(200, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Points (1/100000 yuan) as yuan with two decimals, as the rankings show them. */
    private static String yuan(long points) {
        return String.format(java.util.Locale.ROOT, "%.2f", points / 100000.0);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
