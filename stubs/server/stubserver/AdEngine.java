/*
 * Stand-in for the ad engine that the ad SDK com.talrevex.tuia.sdk calls (https://engine.tuia.cn):
 * the ad of a slot (GET /api/v1/activity/get), exposure and click reports (/api/v1/activity/report),
 * the ads' images (/images/<slot>.png, one plain colour per slot, drawn on the fly) and landing pages
 * (/landing/<activity_id>). The app key and the ads come from stubs/server/tuia.json; reports are
 * kept in memory and printed. Both API paths carry token = lowercase hex MD5 of the other parameters' values
 * joined in key order, and answer one flat JSON object with error_code 0 and message "ok", or
 * BAD_TOKEN, BAD_APP_KEY, NO_AD (no ad for the slot) or BAD_REPORT. Backend serves it over HTTPS.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubserver.Backend.Request;
import stubserver.Backend.Response;

public class AdEngine {
    public static final String HOST = "engine.tuia.cn";
    static final String API = "/api/v1/activity/", IMAGES = "/images/", LANDING = "/landing/";
    public static final int BAD_TOKEN = 1001, BAD_APP_KEY = 1002, NO_AD = 1003, BAD_REPORT = 1004;
    /** Keys of an ad's entry that go out as they are in the data file, after adslot_id. */
    private static final String[] COPIED = {"activity_id", "img_url", "click_url", "ad_title", "description",
            "ad_close_visible", "ad_icon_visible", "ad_content", "expire"};

    private final String appKey;
    /** The answers of the ad request by slot id, in the data file's order. */
    private final Map<String, Map<String, Object>> ads = new LinkedHashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();

    AdEngine(File data) throws IOException {
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
            appKey = root.getString("app_key");
            JSONArray list = root.getJSONArray("ads");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                Map<String, Object> ad = new LinkedHashMap<>();
                ad.put("error_code", 0);
                ad.put("message", "ok");
                ad.put("adslot_id", o.getString("adslot_id"));
                for (String key : COPIED) {
                    ad.put(key, key.equals("expire") ? (Object) o.getLong(key)
                            : key.endsWith("_visible") ? (Object) o.getBoolean(key) : o.getString(key));
                }
                ads.put(o.getString("adslot_id"), ad);
            }
        } catch (org.json.JSONException e) {
            throw new IOException(data + ": " + e.getMessage(), e);
        }
    }

    /** The reports recorded so far (each the full parameter map as sent), in order. */
    public synchronized List<Map<String, String>> reports() {
        List<Map<String, String>> copy = new ArrayList<>();
        reports.forEach(r -> copy.add(new LinkedHashMap<>(r)));
        return copy;
    }

    /** How many requests so far had a path starting with pathPrefix. */
    public synchronized int hits(String pathPrefix) {
        return (int) paths.stream().filter(p -> p.startsWith(pathPrefix)).count();
    }

    /** Answers the engine's paths, or null for others. */
    synchronized Response handle(Request req) {
        paths.add(req.path);
        if (req.path.equals(API + "get") || req.path.equals(API + "report")) {
            Map<String, String> signed = new TreeMap<>(req.params);
            signed.remove("token");
            if (!md5(String.join("", signed.values())).equals(req.param("token"))) {
                return error(BAD_TOKEN, "invalid token");
            }
            if (!appKey.equals(req.param("app_key"))) {
                return error(BAD_APP_KEY, "unknown app_key");
            }
            Map<String, Object> ad = ads.get(req.param("adslot_id"));
            if (req.path.equals(API + "get")) {
                return ad == null ? error(NO_AD, "no ad for this slot") : Response.json(Backend.toJson(ad));
            }
            if (!req.param("type").matches("[01]") || ad == null || !ad.get("activity_id").equals(req.param("activity_id"))
                    || req.param("track_id").isEmpty()) {
                return error(BAD_REPORT, "invalid report");
            }
            reports.add(new LinkedHashMap<>(req.params));
            System.out.println("[ad engine] " + (req.param("type").equals("0") ? "exposure" : "click") + " of slot "
                    + req.param("adslot_id") + ", activity " + req.param("activity_id") + ", track " + req.param("track_id"));
            return Response.json(Backend.json("error_code", 0, "message", "ok"));
        }
        if (req.path.startsWith(IMAGES) && req.path.endsWith(".png")) {
            String slot = req.path.substring(IMAGES.length(), req.path.length() - 4);
            return ads.containsKey(slot) ? new Response(200, "image/png", image(new ArrayList<>(ads.keySet()).indexOf(slot)))
                    : Response.json(404, Backend.json("error_code", 404, "message", "no such image"));
        }
        if (req.path.startsWith(LANDING)) {
            String id = req.path.substring(LANDING.length());
            for (Map<String, Object> ad : ads.values()) {
                if (ad.get("activity_id").equals(id)) {
                    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + ad.get("ad_title")
                            + "</title></head><body><h1>" + ad.get("ad_title") + "</h1><p>" + ad.get("description")
                            + "</p></body></html>";
                    return new Response(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return null;
    }

    /** A 320x100 PNG of one colour; the slot's place in the data file picks the hue. */
    private static byte[] image(int index) {
        return Backend.png(320, 100, Color.getHSBColor(index * 0.37f % 1, 0.6f, 0.9f));
    }

    static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Response error(int code, String message) {
        return Response.json(Backend.json("error_code", code, "message", message));
    }
}
