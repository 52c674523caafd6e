/*
 * Stand-in for the offer-wall ad service that the SDK com.lb.lbsdkwall talks to (host
 * www.adtask.example, paths under /LbWall/): the host app's wall settings (getApp), the offer list
 * (award/list), the sign-in tasks (addAward/list), reports of offers to hide (filter/pkg), download
 * statistics (download), task completions that earn points (finish) and the offers' APKs.
 * Offers come from stubs/server/offers.json; what each device (imei) did is kept in memory. Those of
 * channel 15 are the Baidu wall's instead (host appoffers.example): its list and finished offers.
 * Answers use the SDK's envelope {"status":1,"msg":...,"other":...} / {"status":0,"msg":...}.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import stubserver.Backend.Request;
import stubserver.Backend.Response;

public class OfferWall {
    public static final String HOST = "www.adtask.example";
    /** The aggregated wall's channel settings and the app backend's Baidu points query. */
    public static final String CHANNEL_HOST = "www.wall-service.example", POINTS_HOST = "points.example";
    /** The Baidu wall's server (channel 15): its offers are those of the data file's channel 15. */
    public static final String BAIDU_HOST = "appoffers.example";
    static final int BAIDU = 15;
    static final String API = "/LbWall/api/v1/adTask/", APK = "/LbWall/apk/";
    static final Set<String> PATHS = Set.of("getApp", "award/list", "addAward/list", "filter/pkg", "download", "finish");
    /** Task types of a completion (finish): install, sign-in stage, deep step. */
    public static final int INSTALL = 0, SIGN = 1, DEEP = 2;
    /** Keys of the offers' entries that go out as they are in the data file. */
    private static final String[] COPIED = {"appName", "adTitle", "appPackageName", "appPresentUrl", "appPresent",
            "appIcon", "appVersion", "installPoint", "installHowDo", "installCue", "installTaste", "appGuide", "adType"};

    /** What one device (by imei, or androidId when there is none) did. */
    public static class Device {
        /** Offer ids the device reported as hidden (filter/pkg). */
        public final Set<Integer> hidden = new LinkedHashSet<>();
        /** Offer ids of the downloads the device started, in order. */
        public final List<Integer> downloads = new ArrayList<>();
        /** Completions "taskId/taskType/stage" with the time they were recorded (ms). */
        public final Map<String, Long> done = new LinkedHashMap<>();
    }

    /** One offer of the data file. */
    static class Offer {
        int id, adType, apkSize, channel;
        String installPoint, signArr, depthArr, packageName, version;
        final Map<String, Object> texts = new LinkedHashMap<>();
    }

    public final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, String> app = new LinkedHashMap<>();
    private final Map<String, Object> channel = new LinkedHashMap<>();
    /** Points the Baidu wall credited, by "userId/package" (its server's finish, baidu). */
    public final Map<String, Long> baiduPoints = new LinkedHashMap<>();
    /** Points finish credited to an account, in order: what the app backend's point query reports (HomeService). */
    public record Credit(int userId, String taskName, long points) {}
    public final List<Credit> credits = new ArrayList<>();
    private final Map<Integer, Offer> offers = new LinkedHashMap<>();
    private final Map<Integer, byte[]> apks = new HashMap<>();
    private final Accounts accounts;

    OfferWall(File data, Accounts accounts) throws IOException {
        this.accounts = accounts;
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
            JSONObject a = root.getJSONObject("app");
            for (String key : new String[] {"id", "name", "pointRate", "callType", "callUrl", "unit"}) {
                app.put(key, a.getString(key));
            }
            JSONObject c = root.getJSONObject("channel");
            for (java.util.Iterator<String> keys = c.keys(); keys.hasNext(); ) {
                String key = keys.next();
                channel.put(key, c.get(key));
            }
            JSONArray list = root.getJSONArray("offers");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                Offer offer = new Offer();
                offer.id = o.getInt("id");
                offer.adType = o.optInt("adType");
                offer.channel = o.optInt("channel", 14);
                offer.apkSize = o.getInt("apkSize");
                offer.installPoint = o.optString("installPoint");
                offer.signArr = o.optString("signArr");
                offer.depthArr = o.optString("depthArr");
                offer.packageName = o.getString("appPackageName");
                offer.version = o.optString("appVersion");
                for (String key : COPIED) {
                    offer.texts.put(key, o.has(key) ? o.get(key) : "");
                }
                offers.put(offer.id, offer);
            }
        } catch (org.json.JSONException e) {
            throw new IOException(data + ": " + e.getMessage(), e);
        }
    }

    /** The aggregated wall's settings: GET /LbWall/api/v1/adTask/getApp on the channel host. */
    synchronized Response channel(Request req) {
        return req.path.equals(API + "getApp") ? ok(Backend.toJson(channel), null) : null;
    }

    /** The points the Baidu wall credited the user for a package: GET /api/p/juhe/select/baidu/point. */
    synchronized Response baiduPoint(Request req) {
        if (!req.path.equals("/api/p/juhe/select/baidu/point")) {
            return null;
        }
        Long points = baiduPoints.get(req.param("userId") + "/" + req.param("pkg"));
        return points == null ? fail("暂未获得积分", null) : ok(Backend.json("point", points), null);
    }

    /**
     * The Baidu wall's server: GET /list (count) answers its offers; GET /finish (userId, pkg), which its SDK sends
     * once the offer's app is installed, credits the offer's points to the user once (baiduPoints and the account),
     * scaled as the aggregated wall shows them (JhWallManager.getPoint, then the channel's pointRate).
     */
    synchronized Response baidu(Request req) {
        if (req.path.equals("/list")) {
            List<String> list = new ArrayList<>();
            for (Offer o : offers.values()) {
                if (o.channel == BAIDU && list.size() < Math.max(toInt(req.param("count")), 0)) {
                    list.add(Backend.json("name", o.texts.get("appName"), "desc", o.texts.get("adTitle"), "reward",
                            o.texts.get("installHowDo"), "icon", o.texts.get("appIcon"), "sizeKb", o.apkSize / 1024,
                            "points", toDouble(o.installPoint), "pkg", o.packageName, "url", "http://" + HOST + APK + o.id + ".apk"));
                }
            }
            return ok("[" + String.join(",", list) + "]", null);
        }
        if (!req.path.equals("/finish")) {
            return null;
        }
        Offer offer = null;
        for (Offer o : offers.values()) {
            offer = o.channel == BAIDU && o.packageName.equals(req.param("pkg")) ? o : offer;
        }
        String key = req.param("userId") + "/" + req.param("pkg");
        if (offer == null || baiduPoints.containsKey(key)) {
            return fail(offer == null ? "任务不存在" : "任务已完成", null);
        }
        long credit = Math.round(toDouble(offer.installPoint) * 100000 * toDouble(String.valueOf(channel.get("pointRate"))));
        baiduPoints.put(key, credit);
        synchronized (accounts) {
            Accounts.User user = accounts.users.get(toInt(req.param("userId")));
            if (user != null) {
                user.points += credit;
                user.available += credit;
                user.today += credit;
                credits.add(new Credit(user.id, String.valueOf(offer.texts.get("appName")), credit));
            }
        }
        return ok(Backend.json("point", credit), null);
    }

    /** Answers the service's paths, or null for others. */
    synchronized Response handle(Request req) {
        if (req.path.startsWith(APK)) {
            return apk(req, req.path.substring(APK.length()));
        }
        if (req.path.startsWith("/LbWall/img/")) { // the offers' icons, screenshots and deep steps' example pictures
            return new Response(200, "image/png", Backend.png(240, 240, java.awt.Color.getHSBColor((req.path.hashCode() & 0xff) / 255f, 0.5f, 0.9f)));
        }
        if (!req.path.startsWith(API)) {
            return null;
        }
        String path = req.path.substring(API.length());
        if (!PATHS.contains(path)) {
            return null;
        }
        if (path.equals("getApp")) {
            String id = req.param("").isEmpty() ? app.get("id") : req.param("");
            return ok(Backend.json("id", id, "pointRate", app.get("pointRate"), "name", app.get("name"),
                    "callType", toInt(app.get("callType")), "callUrl", app.get("callUrl"), "unit", app.get("unit")), null);
        }
        boolean encrypted = path.equals("filter/pkg") || path.equals("finish");
        JSONObject data = encrypted ? Accounts.decrypt(req.param("data")) : plain(req.param("data"));
        if (data == null || deviceId(data).isEmpty()) {
            return fail("参数错误", null);
        }
        Device device = devices.computeIfAbsent(deviceId(data), k -> new Device());
        switch (path) {
            case "award/list":
                return offerList(device, req.param("pageSize"));
            case "addAward/list":
                return signList(device);
            case "filter/pkg":
                for (String id : data.optString("").split(";")) {
                    if (id.trim().matches("\\d+")) {
                        device.hidden.add(Integer.parseInt(id.trim()));
                    }
                }
                return ok("\"ok\"", null);
            case "download": {
                Offer offer = offers.get(toInt(data.optString("taskId")));
                if (offer == null) {
                    return fail("任务不存在", null);
                }
                device.downloads.add(offer.id);
                return ok("\"ok\"", null);
            }
            default:
                return finish(device, data, req.param("parameter"));
        }
    }

    /** award/list: the offers the device has not hidden, at most pageSize, as AppItem.parseAppList reads them. */
    private Response offerList(Device device, String pageSize) {
        int max = pageSize.matches("\\d+") ? Integer.parseInt(pageSize) : Integer.MAX_VALUE;
        List<Object> list = new ArrayList<>();
        for (Offer o : offers.values()) {
            if (list.size() < max && !device.hidden.contains(o.id) && o.channel != BAIDU) {
                Map<String, Object> item = entry(o);
                List<String[]> steps = split(o.depthArr, ",");
                double depthSum = 0;
                boolean allSteps = !steps.isEmpty();
                for (String[] s : steps) {
                    depthSum += Double.parseDouble(s[1]);
                    allSteps &= device.done.containsKey(o.id + "/" + DEEP + "/" + s[0]);
                }
                boolean installed = device.done.containsKey(o.id + "/" + INSTALL + "/");
                item.put("depthArr", o.depthArr);
                item.put("depthSumPoint", depthSum);
                item.put("installCount", installed ? 1 : 0);
                item.put("finish", installed ? 1 : 0);
                item.put("depthFinish", allSteps ? 1 : 0);
                if (!o.signArr.isEmpty()) {
                    signState(item, o, device);
                } else {
                    item.put("stateJson", stateJson(o, device));
                }
                list.add(item);
            }
        }
        return ok(Backend.toJson(list), null);
    }

    /** addAward/list: the offers with sign stages, as DailyTask.buildTaskList reads them; other = now (ms). */
    private Response signList(Device device) {
        List<Object> list = new ArrayList<>();
        for (Offer o : offers.values()) {
            if (!o.signArr.isEmpty()) {
                Map<String, Object> item = entry(o);
                double all = toDouble(o.installPoint);
                for (String[] s : split(o.signArr, ":")) {
                    all += toDouble(s[2]);
                }
                item.put("allPoint", String.valueOf(number(all)));
                signState(item, o, device);
                list.add(item);
            }
        }
        return ok(Backend.toJson(list), String.valueOf(System.currentTimeMillis()));
    }

    /** The keys both lists share: the offer's texts and its download address. */
    private Map<String, Object> entry(Offer o) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", o.id);
        item.putAll(o.texts);
        item.put("appSize", String.format("%.2fMB", o.apkSize / 1048576.0));
        item.put("appDownUrl", "http://" + HOST + APK + o.id + ".apk");
        item.put("signArr", o.signArr);
        return item;
    }

    /**
     * The sign-in schedule: day 1 is the day the device completed the install (today if it has
     * not); stage keys 2, 3, ... follow signArr. progressState is the key of today's or the next
     * stage, isNowSign 0 while today's stage is still open, progressNextDate the next stage's date.
     */
    private void signState(Map<String, Object> item, Offer o, Device device) {
        int id = o.id;
        Long installed = device.done.get(id + "/" + INSTALL + "/");
        long start = installed != null ? installed : System.currentTimeMillis();
        LocalDate first = day(start), today = day(System.currentTimeMillis());
        long todayNo = ChronoUnit.DAYS.between(first, today) + 1;
        List<String[]> stages = split(o.signArr, ":");
        int progress = stages.size() + 2, nowSign = 1;
        String next = "";
        for (int i = 0; i < stages.size(); i++) {
            long stageDay = toInt(stages.get(i)[0]);
            if (stageDay >= todayNo && progress == stages.size() + 2) {
                progress = i + 2;
                nowSign = stageDay == todayNo && !device.done.containsKey(id + "/" + SIGN + "/" + (i + 2)) ? 0 : 1;
            }
            if (stageDay > todayNo && next.isEmpty()) {
                next = first.plusDays(stageDay - 1).toString();
            }
        }
        item.put("stateJson", stateJson(o, device));
        item.put("progressState", progress);
        item.put("isNowSign", nowSign);
        item.put("progressNextDate", next);
        item.put("createDate", start);
    }

    /** The device's finished stages of the offer: {"<sign stage key>":1, "<10000 + deep step id>":1}. */
    private String stateJson(Offer o, Device device) {
        Map<String, Object> state = new TreeMap<>();
        String prefix = o.id + "/";
        for (String key : device.done.keySet()) {
            if (key.startsWith(prefix + SIGN + "/")) {
                state.put(key.substring(prefix.length() + 2), 1);
            } else if (key.startsWith(prefix + DEEP + "/")) {
                state.put(String.valueOf(10000 + toInt(key.substring(prefix.length() + 2))), 1);
            }
        }
        return Backend.toJson(state);
    }

    /**
     * finish: records the first completion of (device, task, type, stage) and credits its points,
     * scaled by pointRate as the SDK scales what it shows (not for ad types 2 and 3, nor deep steps),
     * to the account named by "parameter" if there is one.
     */
    private Response finish(Device device, JSONObject data, String parameter) {
        Offer o = offers.get(toInt(data.optString("taskId")));
        int type = toInt(data.optString("taskType"));
        String stage = type == INSTALL ? "" : String.valueOf(toInt(data.optString("stage")));
        double points = -1, rate = toDouble(app.get("pointRate"));
        if (o != null && type == INSTALL) {
            points = toDouble(o.installPoint) * (o.adType >= 2 ? 1 : rate);
        } else if (o != null && type == SIGN) {
            List<String[]> stages = split(o.signArr, ":");
            int index = toInt(stage) - 2;
            points = index >= 0 && index < stages.size() ? toDouble(stages.get(index)[2]) * rate : -1;
        } else if (o != null && type == DEEP) {
            for (String[] s : split(o.depthArr, ",")) {
                points = s[0].equals(stage) ? toDouble(s[1]) : points;
            }
        }
        if (points < 0) {
            return fail("任务不存在", null);
        }
        String key = o.id + "/" + type + "/" + stage;
        if (device.done.containsKey(key)) {
            return fail("任务已完成", 2);
        }
        long now = System.currentTimeMillis(), credit = Math.round(points);
        device.done.put(key, now);
        synchronized (accounts) {
            Accounts.User user = accounts.users.get(toInt(parameter));
            if (user != null) {
                user.points += credit;
                user.available += credit;
                user.today += credit;
                if (type != DEEP) { // the achievements' counters of downloaded offers and sign-ins
                    user.counts.merge(type == INSTALL ? "downTaskCount" : "sign_count", 1L, Long::sum);
                }
                credits.add(new Credit(user.id, String.valueOf(o.texts.get("appName")), credit));
            }
        }
        return ok(Backend.json("taskId", o.id, "taskPoint", String.valueOf(credit), "taskType", type,
                "progressState", 1, "stateJson", stateJson(o, device), "updateDate", now), null);
    }

    /** The offer's APK: generated bytes of the size in the data file; "Range: bytes=N-[M]" gets a 206. */
    private Response apk(Request req, String name) {
        Offer o = name.matches("\\d+\\.apk") ? offers.get(toInt(name.substring(0, name.length() - 4))) : null;
        if (o == null) {
            return Response.json(404, Backend.json("status", 0, "msg", "文件不存在"));
        }
        byte[] body = apks.computeIfAbsent(o.id, k -> generateApk(o));
        String range = req.header("Range");
        if (range == null || !range.matches("bytes=\\d+-\\d*")) {
            return new Response(200, "application/vnd.android.package-archive", body).header("Accept-Ranges", "bytes");
        }
        String[] r = range.substring(6).split("-", -1);
        long from = Long.parseLong(r[0]), to = r[1].isEmpty() ? body.length - 1 : Math.min(Long.parseLong(r[1]), body.length - 1);
        if (from >= body.length || from > to) {
            return new Response(416, "application/octet-stream", new byte[0])
                    .header("Accept-Ranges", "bytes").header("Content-Range", "bytes */" + body.length);
        }
        return new Response(206, "application/vnd.android.package-archive",
                Arrays.copyOfRange(body, (int) from, (int) to + 1)).header("Accept-Ranges", "bytes")
                .header("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
    }

    /** The offer's APK: its package, version and name, apkSize bytes. */
    static byte[] generateApk(Offer o) {
        return Backend.apk(o.packageName, o.version, String.valueOf(o.texts.get("appName")), o.apkSize, o.id);
    }

    /** Reads a "data" parameter that is not encrypted: URL-safe Base64 of JSON text. */
    static JSONObject plain(String data) {
        try {
            return new JSONObject(new String(Base64.getUrlDecoder().decode(data), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private static String deviceId(JSONObject data) {
        return data.optString("imei").isEmpty() ? data.optString("androidId") : data.optString("imei");
    }

    /** The records of a ";"-list, each split by sep; records with fewer than 3 fields are left out. */
    private static List<String[]> split(String list, String sep) {
        List<String[]> out = new ArrayList<>();
        for (String rec : list.split(";")) {
            String[] f = rec.trim().split(sep);
            if (f.length >= 3) {
                out.add(f);
            }
        }
        return out;
    }

    private static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static Object number(double d) {
        return d == Math.rint(d) ? (Object) (long) d : (Object) (Math.round(d * 100) / 100.0);
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Response ok(String msgJson, String other) {
        return Response.json("{\"status\":1,\"msg\":" + msgJson + (other == null ? "" : ",\"other\":" + Backend.toJson(other)) + "}");
    }

    private static Response fail(String message, Integer errorCode) {
        return Response.json(errorCode == null ? Backend.json("status", 0, "msg", message)
                : Backend.json("status", 0, "msg", message, "errorCode", errorCode));
    }
}
