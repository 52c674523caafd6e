/*
 * Stand-in for the app's backend: accounts and sessions (device registration, QQ/WeChat login by
 * openid, phone login with a captcha after wrong passwords, password reset by a code "sent" to the phone, session refresh
 * and log-out). Requests are checked the way the app signs and encrypts them.
 */
package stubserver;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import stubserver.Backend.Request;
import stubserver.Backend.Response;

public class Accounts {
    /** The package whose MD5 keys the app's encrypted "data" parameter. */
    static final String APP_PACKAGE = "com.elraro.xueshengzhuan";
    /** Wrong passwords after which a login must carry the captcha. */
    static final int FAILURES_BEFORE_CAPTCHA = 3;

    public static class User {
        public int id;
        public String mobile = "", passwordMd5 = "", nickname = "", qq = "", imei = "", imsi = "", androidId = "";
        public long points, available, today;
        public int failures;
        /** Orders made and the points they took (ExchangeService keeps them). */
        public int exchanged;
        public long exchangedPoints;
        /** The profile (MeService keeps it): sex 1 male 2 female, job an index into the app's list. */
        public String alipay = "", birthday = "", headUrl = "";
        public int sex, job;
        /** Who invited the user (0 none), how many the user invited and the points they brought. */
        public int referer, invited;
        public long inviteIncome;
        /** The QQ/WeChat account the user signed in with (third-party login) or bound (TaskService), or "". */
        public String openId = "";
        /** Counters the app reads under these keys (downTaskCount, sign_count, tasks_count, spread_valid, vipType), seeded by TaskService; OfferWall advances the first two. */
        public final Map<String, Long> counts = new LinkedHashMap<>();
    }

    public static class Session {
        public final String id;
        public User user;
        public String captcha = "", smsMobile = "", smsCode = "";

        Session(String id) {
            this.id = id;
        }
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Text messages the replacement "sent": "mobile code". */
    public final List<String> sentCodes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 10001;

    Accounts(File seed) throws IOException {
        for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (line.startsWith("#") || f[0].equals("id")) {
                continue;
            }
            User u = new User();
            u.id = Integer.parseInt(f[0]);
            u.mobile = f[1];
            u.passwordMd5 = md5(f[2]);
            u.nickname = f[3];
            u.qq = f[4];
            u.points = Long.parseLong(f[5]);
            u.available = Long.parseLong(f[6]);
            users.put(u.id, u);
            nextId = Math.max(nextId, u.id + 1);
        }
    }

    /** Answers the account paths under the API base, or null for others. */
    synchronized Response handle(Request req, String path) {
        switch (path) {
            case "/api/v1/users/visitorLogin/new":
                return visitorLogin(req);
            case "/api/v1/users/visitorLogin/openid":
                return openIdLogin(req);
            case "/api/v1/users/login":
                return login(req);
            case "/code":
                return captcha(req);
            case "/api/retrievePasswordX":
                return sendResetCode(req);
            case "/api/codeAndPassword":
                return resetPassword(req);
            case "/api/v1/users/refresh": {
                Session s = session(req);
                return s == null ? sessionError() : Response.json(userJson(s.user));
            }
            case "/api/v1/users/logOut": {
                Session s = session(req);
                if (s != null) {
                    sessions.remove(s.id);
                }
                return Response.json("{\"status\":1}");
            }
            default:
                return null;
        }
    }

    /** Registers a device, or logs the device's account in again. */
    private Response visitorLogin(Request req) {
        String imei = req.param("users[imei]"), imsi = req.param("users[imsi]");
        String androidId = req.param("users[androidId]"), sign = req.param("sign");
        if (imei.isEmpty() || !sign.equals(md5(req.param("ts") + imei + imsi + androidId))) {
            return error("签名错误");
        }
        JSONObject data = decrypt(req.param("data"));
        if (data == null || !sign.equals(data.optString("sign"))) {
            return error("数据校验失败");
        }
        User user = null;
        for (User u : users.values()) {
            if (u.imei.equals(imei)) {
                user = u;
            }
        }
        if (user != null && !user.mobile.isEmpty()) {
            return error("该设备的账号已绑定手机号码为" + user.mobile + "，请用手机号码登录");
        }
        if (user == null) {
            user = new User();
            user.id = nextId++;
            user.imei = imei;
            user.imsi = imsi;
            user.androidId = androidId;
            user.nickname = "用户" + user.id;
            users.put(user.id, user);
        }
        return loggedIn(user);
    }

    /**
     * Third-party (QQ/WeChat) login: the account signed in with that openid, made at its first
     * login from the device that sent it, with the nickname, head image and sex the platform gave.
     */
    private Response openIdLogin(Request req) {
        String imei = req.param("users[imei]"), imsi = req.param("users[imsi]");
        String androidId = req.param("users[androidId]"), sign = req.param("sign");
        String openId = req.param("openid");
        if (imei.isEmpty() || !sign.equals(md5(req.param("ts") + imei + imsi + androidId))) {
            return error("签名错误");
        }
        JSONObject data = decrypt(req.param("data"));
        if (data == null || !sign.equals(data.optString("sign"))) {
            return error("数据校验失败");
        }
        if (openId.isEmpty()) {
            return error("授权失败，请重试");
        }
        User user = null;
        for (User u : users.values()) {
            if (u.openId.equals(openId)) {
                user = u;
            }
        }
        if (user == null) {
            user = new User();
            user.id = nextId++;
            user.openId = openId;
            user.imei = imei;
            user.imsi = imsi;
            user.androidId = androidId;
            user.nickname = req.param("nickname");
            user.headUrl = req.param("headUrl");
            user.sex = req.param("sex").matches("\\d+") ? Integer.parseInt(req.param("sex")) : 0;
            users.put(user.id, user);
        }
        return loggedIn(user);
    }

    private Response login(Request req) {
        String mobile = req.param("users[mobile]"), password = req.param("users[password]");
        String sign = req.param("sign");
        if (!sign.equals(md5(req.param("ts") + req.param("users[imei]") + req.param("users[imsi]") + mobile + password))) {
            return error("签名错误");
        }
        User user = null;
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                user = u;
            }
        }
        if (user == null) {
            return error("该手机号码未注册");
        }
        if (user.failures >= FAILURES_BEFORE_CAPTCHA) {
            Session s = session(req);
            String code = req.param("users[code]");
            if (s == null || s.captcha.isEmpty() || !s.captcha.equalsIgnoreCase(code)) {
                return Response.json(Backend.json("status", 0, "code", "1",
                        "error", code.isEmpty() ? "请输入验证码" : "验证码错误"));
            }
            s.captcha = "";
        }
        if (!user.passwordMd5.equalsIgnoreCase(password)) {
            user.failures++;
            return error("密码错误");
        }
        user.failures = 0;
        return loggedIn(user);
    }

    /** A captcha image for the caller's session; its text must come with the next login. */
    private Response captcha(Request req) {
        Session s = session(req);
        if (s == null) {
            s = newSession();
        }
        s.captcha = String.valueOf(1000 + random.nextInt(9000));
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
        g.drawString(s.captcha, 14, 23);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Response(200, "image/png", png.toByteArray()).cookie("JSESSIONID=" + s.id);
    }

    /** Sends a reset code to a registered phone (kept in sentCodes), tied to a new session that any answer carries. */
    private Response sendResetCode(Request req) {
        String mobile = req.param("user[mobile]");
        Session s = newSession();
        if (findByMobile(mobile) == null) {
            return error("该手机号码未注册").cookie("JSESSIONID=" + s.id);
        }
        s.smsMobile = mobile;
        s.smsCode = String.valueOf(100000 + random.nextInt(900000));
        sentCodes.add(mobile + " " + s.smsCode);
        System.out.println("[backend] reset code for " + mobile + ": " + s.smsCode);
        return Response.json("{\"status\":1,\"code\":\"1\"}").cookie("JSESSIONID=" + s.id);
    }

    /** Checks the code sent to the phone and gives the account a new password. */
    private Response resetPassword(Request req) {
        Session s = session(req);
        String mobile = req.param("mobile");
        if (s == null || s.smsCode.isEmpty() || !s.smsMobile.equals(mobile) || !s.smsCode.equals(req.param("code"))) {
            return error("验证码错误");
        }
        String password = String.valueOf(100000 + random.nextInt(900000));
        User u = findByMobile(mobile);
        u.passwordMd5 = md5(password);
        u.failures = 0;
        s.smsCode = "";
        return Response.json(Backend.json("status", 1, "newPassword", password));
    }

    private User findByMobile(String mobile) {
        for (User u : users.values()) {
            if (!mobile.isEmpty() && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** A new session for the user: its id in JSESSIONID, today's earnings in the user cookie. */
    private Response loggedIn(User user) {
        Session s = newSession();
        s.user = user;
        String sum = URLEncoder.encode("{\"sum\":\"" + user.today + "\"}", StandardCharsets.UTF_8);
        return Response.json(userJson(user)).cookie("JSESSIONID=" + s.id).cookie("user=" + sum);
    }

    private Session newSession() {
        byte[] b = new byte[12];
        random.nextBytes(b);
        Session s = new Session(hex(b));
        sessions.put(s.id, s);
        return s;
    }

    /** The session named by the request's JSESSIONID cookie, or null. */
    public Session session(Request req) {
        return sessions.get(req.cookies.get("JSESSIONID"));
    }

    /** The user's record with the keys the app reads (AppContext.jsonToUser). */
    static String userJson(User u) {
        String json = Backend.json("status", 1, "id", String.valueOf(u.id), "mobile", u.mobile, "nickname", u.nickname,
                "qq", u.qq, "points_count", u.points, "available_points_count", u.available, "password", u.passwordMd5,
                "exchanged_count", u.exchanged, "level", u.exchanged, "exchanged_points_count", u.exchangedPoints,
                "number", u.qq, "alipay", u.alipay, "job", u.job, "birthday", u.birthday, "headUrl", u.headUrl,
                "referer_count", u.invited, "spread_count", u.inviteIncome, "referer", String.valueOf(u.referer),
                "openId", u.openId);
        return u.counts.isEmpty() ? json : json.substring(0, json.length() - 1) + "," + Backend.toJson(u.counts).substring(1);
    }

    static Response error(String message) {
        return Response.json(Backend.json("status", 0, "error", message));
    }

    static Response sessionError() {
        return error("session_error");
    }

    /** Reads the app's encrypted "data" parameter (see ParamEncryptor). */
    static JSONObject decrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                    MessageDigest.getInstance("MD5").digest(APP_PACKAGE.getBytes(StandardCharsets.UTF_8)), "AES"));
            byte[] plain = cipher.doFinal(Base64.getUrlDecoder().decode(data));
            return new JSONObject(new String(plain, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** MD5 in upper-case hex, as the app's Md5Util writes it. */
    static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))).toUpperCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
