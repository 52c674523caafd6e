/*
 * Stand-in for the channel-15 offer-wall SDK's offer (an ad service that can't be had here), as
 * its server (appoffers.example) lists it. a(ViewGroup, OfferCallback) downloads the offer's APK
 * and hands it to the package installer; once the app is installed it reports the offer finished
 * to its server, which credits the user set in a_2 with the offer's points.
 */
package com.baidu.mobads.appoffers.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.appoffers.a_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class c {

    private final String name;
    private final String description;
    private final String rewardText;
    private final String iconUrl;
    private final int sizeKb;
    private final double points;
    private final String packageName;
    private final String apkUrl;

    c(String name, String description, String rewardText, String iconUrl, int sizeKb,
            double points, String packageName, String apkUrl) {
        this.name = name;
        this.description = description;
        this.rewardText = rewardText;
        this.iconUrl = iconUrl;
        this.sizeKb = sizeKb;
        this.points = points;
        this.packageName = packageName;
        this.apkUrl = apkUrl;
    }

    /** Name. */
    public String a() {
        return name;
    }

    /** Description. */
    public String b() {
        return description;
    }

    /** Reward text. */
    public String c() {
        return rewardText;
    }

    /** Icon URL. */
    public String d() {
        return iconUrl;
    }

    /** Size in KB. */
    public int e() {
        return sizeKb;
    }

    /** Points. */
    public double f() {
        return points;
    }

    /** Package name. */
    public String g() {
        return packageName;
    }

    /** Downloads the offer's APK and starts its install from container's screen; a failure goes to callback. */
    public void a(ViewGroup container, final OfferCallback callback) {
        final Context screen = container.getContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = screen.getExternalCacheDir();
                    if (dir == null) {
                        throw new IOException("no external storage");
                    }
                    final File apk = new File(dir, packageName + ".apk");
                    HttpURLConnection http = (HttpURLConnection) new URL(apkUrl).openConnection();
                    try (InputStream in = http.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        copy(in, out);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            install(screen, apk);
                        }
                    });
                } catch (IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailed("下载失败 请稍后在尝试");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /** Hands the APK to the package installer and reports the offer finished once its app is installed. */
    private void install(Context screen, File apk) {
        final Context app = screen.getApplicationContext();
        IntentFilter added = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        added.addDataScheme("package");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getData() == null || !packageName.equals(intent.getData().getSchemeSpecificPart())) {
                    return;
                }
                app.unregisterReceiver(this);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            get("/finish", "userId", a_2.userId, "pkg", packageName);
                        } catch (IOException e) {
                            // the server credits nothing
                        }
                    }
                }).start();
            }
        }, added);
        Intent installer = new Intent(Intent.ACTION_VIEW);
        installer.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        screen.startActivity(installer);
    }

    /** GETs path on the SDK's server with the given name/value pairs, answering the body. */
    static String get(String path, String... params) throws IOException {
        StringBuilder url = new StringBuilder("http://appoffers.example").append(path);
        for (int i = 0; i < params.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(url.toString()).openConnection();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            copy(in, body);
        }
        return body.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }

    /** Reports that the offer's row is shown. */
    public void bindView(View row) {
    }
}
