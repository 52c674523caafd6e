/*
 * Plays the device's other apps on top of Robolectric's shadow package manager and activity
 * manager. The constructor registers Pictures under MediaStore's authority and lists only this
 * app's process, so it must run once the application exists. install and signIn both go through
 * put, which registers a package with a launcher activity; target then answers which installed
 * package an intent opens, and processes records which app is in front. pick and crop stand in for
 * the gallery: they copy files into the device's public pictures directory and cut them.
 */
package com.elraro.xueshengzhuan.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.provider.MediaStore;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * The device's other apps that the app hands over to: the package installer, the gallery with its crop screen and its
 * picture store (MediaStore), installed apps that run in front (the process list), and QQ/WeChat, put on the device
 * signed in with the account that the start's option -Dqq or -Dwechat gives.
 */
final class OtherApps {
    static final String APK_TYPE = "application/vnd.android.package-archive";
    /** The package installer, and how long its screen is in front: the user's confirming, the install, its 完成. */
    static final String INSTALLER = "com.android.packageinstaller";
    static final long INSTALL_MS = 8000;

    private final Application app;
    private final PackageManager pm;

    OtherApps(Application app) {
        this.app = app;
        this.pm = app.getPackageManager();
        // From here on, the app's MediaStore inserts, queries, opens and deletes all land in
        // Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        // Null means this app is in front, so the list starts with this app's process alone.
        processes(null);
    }

    /** The package installer: installs the APK at the address and tells the apps; answers what it did. */
    String install(Uri apk) {
        // The archive is read from the URI's path, so only file-style URIs work. A null URI, a URI
        // without a path, or a file the package manager can't parse all give the "not a package"
        // answer.
        PackageInfo info = apk == null || apk.getPath() == null ? null
                : pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_ACTIVITIES);
        if (info == null) return "package installer: not a package: " + apk;
        // An archive of this app's own package is reported but not installed, so the running app's
        // package record stays as it is.
        if (info.packageName.equals(app.getPackageName())) {
            return "package installer: this app's version " + info.versionName
                    + " (a device replaces the running app with it; the start goes on with this one)";
        }
        // This must be read before put, because after put the package is always installed. It goes
        // out as EXTRA_REPLACING, which lets receivers tell an update from a first install.
        boolean replacing = installed(info.packageName);
        put(info);
        // The data is a package: URI with the package name, which is how ACTION_PACKAGE_ADDED
        // carries it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", info.packageName, null))
                .putExtra(Intent.EXTRA_REPLACING, replacing));
        return "package installer: installed " + info.packageName + " " + info.versionName;
    }

    /** Puts a package on the device, its first activity its launcher. */
    private void put(PackageInfo info) {
        // Only the first declared activity becomes the launcher. A package without activities is
        // installed with no launcher entry.
        String first = info.activities == null || info.activities.length == 0 ? null : info.activities[0].name;
        info.activities = null; // the package manager's own record of the activity takes its filter
        shadowOf(pm).installPackage(info);
        if (first == null) return;
        ComponentName main = new ComponentName(info.packageName, first);
        // The package manager gets its own record of the activity, and the MAIN/LAUNCHER filter on
        // that record is what lets resolveActivity find it.
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(pm).addIntentFilterForActivity(main, launcher);
        } catch (Exception e) {
            // If adding the filter fails, put stops with an unchecked exception, and the package
            // stays installed without a launcher.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The lookup uses no flags, and NameNotFoundException is what the package manager answers for
     * an absent package, so it maps to false.
     */
    boolean installed(String packageName) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The installed app of another package that the intent opens, or null. */
    String target(Intent intent) {
        // An explicit component counts when its package is installed; the class it names is not
        // checked.
        ComponentName cn = intent.getComponent();
        if (cn != null) return installed(cn.getPackageName()) ? cn.getPackageName() : null;
        // An implicit intent is left to the package manager's resolution, and the answer is null
        // when no activity matches.
        ResolveInfo ri = pm.resolveActivity(intent, 0);
        return ri == null || ri.activityInfo == null ? null : ri.activityInfo.packageName;
    }

    /** The running processes: this app's, and that of the app in front (null: this app is in front). */
    void processes(String front) {
        List<RunningAppProcessInfo> list = new ArrayList<>();
        String own = app.getPackageName();
        // This app's process uses the real pid, and the other app gets the next pid so that the
        // two entries differ.
        list.add(process(own, Process.myPid(), front == null));
        if (front != null) list.add(process(front, Process.myPid() + 1, true));
        // The whole list is replaced on every call, so it never holds more than two processes.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
    }

    private static RunningAppProcessInfo process(String name, int pid, boolean inFront) {
        RunningAppProcessInfo p = new RunningAppProcessInfo(name, pid, new String[] {name});
        // Only two importances are used: FOREGROUND for the app in front and CACHED for the other.
        p.importance = inFront ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND : RunningAppProcessInfo.IMPORTANCE_CACHED;
        return p;
    }

    /** The gallery: the named file of this machine, copied into the device's pictures; answers its address there. */
    Uri pick(String file) throws IOException {
        // The copy keeps the host file's name and overwrites a picture of that name. A missing
        // source file makes Files.copy throw, and that IOException reaches the caller.
        File from = new File(file);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is not checked; if the directory can't be made, the copy below
        // fails instead.
        dir.mkdirs();
        File to = new File(dir, from.getName());
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // A file: URI is returned, which crop reads back through getPath().
        return Uri.fromFile(to);
    }

    /**
     * The gallery's crop screen, confirmed at once: the middle of the picture in the asked aspect, at the asked size,
     * written where the request asks and handed back when it asks for the data; null when the picture can't be read.
     */
    Intent crop(Intent request) throws IOException {
        // Only the URI's path is decoded, so the data must be a file URI such as pick returns.
        Bitmap picture = request.getData() == null ? null : BitmapFactory.decodeFile(request.getData().getPath());
        if (picture == null) return null;
        int ax = request.getIntExtra("aspectX", 0), ay = request.getIntExtra("aspectY", 0);
        int w = picture.getWidth(), h = picture.getHeight();
        // The longer side is trimmed to fit aspectX:aspectY while the other side stays whole. For
        // example, 4000x3000 at 1:1 gives 4000 > 3000, so w becomes 3000*1/1 = 3000 and the cut is
        // 3000x3000. When either aspect extra is missing or not positive, the whole picture is
        // kept.
        if (ax > 0 && ay > 0) {
            if (w * ay > h * ax) w = h * ax / ay;
            else h = w * ay / ax;
        }
        // The offsets centre the cut: in the example the cut starts (4000-3000)/2 = 500 from the
        // left and 0 from the top.
        Bitmap cut = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h);
        int ox = request.getIntExtra("outputX", 0), oy = request.getIntExtra("outputY", 0);
        // The cut is scaled only when both output sizes are positive, and it is stretched if they
        // don't match its aspect.
        if (ox > 0 && oy > 0) cut = Bitmap.createScaledBitmap(cut, ox, oy, true);
        Intent result = new Intent();
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out != null) {
            // The output URI's path is written directly as a JPEG at quality 90, so that path must
            // name a writable file.
            try (OutputStream file = new FileOutputStream(out.getPath())) {
                cut.compress(Bitmap.CompressFormat.JPEG, 90, file);
            }
            result.setData(out);
        }
        // The bitmap is put under "data" only when return-data is true. With neither extra, the
        // result is an empty Intent, which is still not null.
        if (request.getBooleanExtra("return-data", false)) result.putExtra("data", cut);
        return result;
    }

    /** -Dqq, -Dwechat: the platform's app on the device, signed in with openid,nickname,avatar URL,gender. */
    void signIn(String option, String appPackage, SHARE_MEDIA platform) {
        // When the option is absent or blank, the device stays without that app.
        String given = System.getProperty(option, "").trim();
        if (given.isEmpty()) return;
        // The split makes at most four fields, so any further commas stay in the fourth field.
        String[] f = given.split(",", 4);
        if (f.length < 4) throw new IllegalArgumentException("-D" + option + "=openid,nickname,avatar URL,gender");
        PackageInfo info = new PackageInfo();
        info.packageName = appPackage;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = appPackage;
        // The app gets a single activity named with the package plus ".Main", which put makes its
        // launcher, so installed and target find the app.
        info.activities = new android.content.pm.ActivityInfo[] {new android.content.pm.ActivityInfo()};
        info.activities[0].name = appPackage + ".Main";
        put(info);
        UMShareAPI.signIn(platform, f[0].trim(), f[1].trim(), f[2].trim(), f[3].trim());
        System.out.println("(" + appPackage + " is on the device, signed in as " + f[1].trim() + ")");
    }

    /** The device's picture store (MediaStore's images): a row and a file in the device's pictures for each insert. */
    public static class Pictures extends ContentProvider {
        /**
         * Maps each row id to the file behind it, in insertion order.
         */
        private final Map<Long, File> files = new LinkedHashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            // The next id is the current count plus one: the first insert gets 1, the second gets
            // 2.
            long id = files.size() + 1;
            String name = values == null ? null : values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // Without a DISPLAY_NAME the file is named IMG_<id>.jpg, and a given name also gets
            // .jpg appended. Nothing is written here; the file appears only when the app opens it
            // for writing through openFile.
            files.put(id, new File(dir, (name == null ? "IMG_" + id : name) + ".jpg"));
            // The answer is the images URI with the id appended, which file() later parses back.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        }

        /**
         * An unknown id raises FileNotFoundException, and openFile passes it on as a provider's
         * answer.
         */
        private synchronized File file(Uri uri) throws FileNotFoundException {
            File f = files.get(ContentUris.parseId(uri));
            if (f == null) throw new FileNotFoundException(uri.toString());
            return f;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The mode string, such as "w" or "r", is turned into ParcelFileDescriptor flags.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The answer has just _ID and DATA for the one URI asked, whatever the projection,
            // selection or sort order.
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
            try {
                // parseId throws on a URI without a numeric last segment; that case and an unknown
                // id both end in the catch below.
                rows.addRow(new Object[] {ContentUris.parseId(uri), file(uri).getPath()});
            } catch (FileNotFoundException | RuntimeException e) {
                // not a picture of the store: no rows
            }
            return rows;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Every update is accepted without storing anything and reports one row changed.
            return 1;
        }

        @Override
        public synchronized int delete(Uri uri, String selection, String[] args) {
            // The row is forgotten first. The answer is 1 when the file is deleted or never
            // existed, and 0 for an unknown id or a file that stays.
            File f = files.remove(ContentUris.parseId(uri));
            return f != null && (f.delete() || !f.exists()) ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }
}
