/*
 * Stand-in for the app backend's endpoints of the start path beside Accounts (which does the
 * logins and registrations): the settings the cover fetches at each start (GET /api/v1/config:
 * share texts and links, red-packet hours, share platforms, ad ids) and the newest app version
 * (GET /api/v1/version/new), both from stubs/server/start.json and changeable by tests; on
 * static.example the cover's "money received" sound (money_receive.mp3, MPEG audio frames of
 * silence made on the fly) and the share image.
 */
package stubserver;

import org.json.JSONObject;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;


import stubserver.Backend.Request;
import stubserver.Backend.Response;

public class StartService {
    public static final String STATIC_HOST = "static.example";
    /** One MPEG-1 Layer III frame header: 128 kbit/s, 44.1 kHz, joint stereo; a frame is 417 bytes. */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0x64};
    private static final int FRAME_SIZE = 417;

    final Accounts accounts;
    /** The settings /api/v1/config answers; tests may change them. */
    public final JSONObject config;
    /** The newest version /api/v1/version/new answers (versionName, code, appSize, content, url); tests may change it. */
    public final JSONObject version;
    private final int soundFrames;

    StartService(Accounts accounts) throws IOException {
        this.accounts = accounts;
        File data = new File(Backend.DATA, "start.json");
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
            config = root.getJSONObject("config");
            version = root.getJSONObject("version");
            soundFrames = root.getInt("moneyReceiveFrames");
        } catch (org.json.JSONException e) {
            throw new IOException(data + ": " + e.getMessage(), e);
        }
    }

    /** Answers its own hosts and paths, or null for others. */
    synchronized Response handle(Request req) {
        if (req.host.equals("api.example") && req.path.startsWith("/app/")) {
            switch (req.path.substring("/app".length())) {
                case "/api/v1/config":
                    return withStatus(config);
                case "/api/v1/version/new":
                    return withStatus(version);
                default:
                    return null;
            }
        }
        if (req.host.equals(STATIC_HOST)) {
            switch (req.path) {
                case "/money_receive.mp3":
                    return new Response(200, "audio/mpeg", silence());
                case "/share_icon.png":
                    return new Response(200, "image/png", shareIcon());
                default:
                    return null;
            }
        }
        return null;
    }

    /** The object's fields with status 1, as the app's other answers carry it. */
    private static Response withStatus(JSONObject fields) {
        try {
            return Response.json(new JSONObject(fields.toString()).put("status", 1).toString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** soundFrames frames of silence: each a header and zeroed side information and data. */
    private byte[] silence() {
        byte[] mp3 = new byte[soundFrames * FRAME_SIZE];
        for (int i = 0; i < soundFrames; i++) {
            System.arraycopy(FRAME_HEADER, 0, mp3, i * FRAME_SIZE, FRAME_HEADER.length);
        }
        return mp3;
    }

    private static byte[] shareIcon() {
        return Backend.png(120, 120, new Color(0x2B, 0xB6, 0x73));
    }
}
