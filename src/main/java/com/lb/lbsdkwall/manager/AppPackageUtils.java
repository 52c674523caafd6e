/*
 * Keeps a map of package names that joins the packages installed now with every name recorded
 * earlier in the encrypted file pkg3.txt under the "pkg" cache directory. As a result, a package
 * seen once stays in the map after it is removed. getAllPackageNames reads the file through
 * readCachedPackages, adds the installed packages and passes only the names not yet recorded to
 * saveCachedPackages. saveCachedPackages rereads the plain text, appends the new names, encrypts
 * the result and overwrites the file. The file text is names each followed by ';'. Per-package
 * "customTask" flags live in the shared ConfigStore, and two helpers query running processes and
 * services.
 */
package com.lb.lbsdkwall.manager;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.lb.lbsdkwall.database.ConfigStore;
import com.lb.lbsdkwall.database.WallManager;
import com.lb.lbsdkwall.util.CacheDirs;
import com.lb.lbsdkwall.util.CryptoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用包名缓存管理工具类
 */
public class AppPackageUtils {

    /**
     * Callers treat a null result as no SD card and show the toast "检测到没有sd卡" instead of touching
     * the file.
     */
    public static String getStoragePath(Context context, String param) {
        return CacheDirs.getCacheSubDir(context, param);
    }

    /**
     * Example: the file holds "a;b;" and the installed packages are b and c. The result is {a, b,
     * c}, and only "c;" is passed on to be appended.
     */
    public static Map<String, String> getAllPackageNames(Context context) {
        Map<String, String> resultMap = new HashMap<String, String>();
        List<PackageInfo> pinfoList = context
                .getPackageManager().getInstalledPackages(0);
        Map<String, String> localMap = readCachedPackages(context);
        resultMap.putAll(localMap);
        StringBuffer cachelist = new StringBuffer();

        int size = pinfoList.size();
        for (int i = 0; i < size; i++) {
            String pName = pinfoList.get(i).packageName;
            if (!localMap.containsKey(pName)) {
                cachelist.append(pName + ";");
            }
            resultMap.put(pName, pName);
        }
        // Skips the file write when every installed package is already recorded.
        if (!"".equals(cachelist.toString())) {
            saveCachedPackages(context, cachelist.toString());
        }
        return resultMap;
    }

    public static void saveCachedPackages(Context context, String pkgListText) {
        String pkPath = getStoragePath(context, "pkg");
        if (pkPath == null) {
            WallManager.getInstance(context).uiHelper.showToast(null, "检测到没有sd卡");
        } else if (pkPath != null) {
            try {
                FileOutputStream outStream;
                File cacheFile = new File(pkPath + "/pkg3.txt");
                String cachedList = "";
                // The existing text is read first because the file is rewritten whole (append
                // false). The encryption covers the joined text, e.g. "a;b;" plus "c;" is stored
                // as the encryption of "a;b;c;".
                if (cacheFile.exists()) {
                    cachedList = readCachedPackageText(context);
                }
                cachedList = CryptoUtils.encrypt(cachedList + pkgListText, "10011001");
                outStream = new FileOutputStream(cacheFile, false);
                outStream.write(cachedList.getBytes());
                outStream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the decrypted file text. It returns "" when there is no storage path, no file, a
     * read of zero bytes, or any exception.
     */
    public static String readCachedPackageText(Context context) {
        FileInputStream inStream = null;
        String pkPath = getStoragePath(context, "pkg");
        if (pkPath == null) {
            WallManager.getInstance(context).uiHelper.showToast(null, "检测到没有sd卡");
            return "";
        } else if (pkPath != null) {
            File cacheFile = new File(pkPath + "/pkg3.txt");
            if (cacheFile.exists()) {
                try {
                    inStream = new FileInputStream(cacheFile);
                    // The buffer is sized by available(), and the string is built from only the
                    // bytes this single read returned.
                    byte[] buffer = new byte[inStream.available()];
                    int readLength = inStream.read(buffer);
                    if (readLength > 0) {
                        String packageText = new String(buffer, 0, readLength);
                        packageText = CryptoUtils.decrypt(packageText, "10011001");
                        return packageText;
                    }
                } catch (Exception e) {
                } finally {
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same read as readCachedPackageText, but splits the text on ';' into a name-to-name map; any
     * failure gives the map built so far, normally empty.
     */
    public static Map<String, String> readCachedPackages(Context context) {
        String pkPath = getStoragePath(context, "pkg");
        Map<String, String> packageMap = new HashMap<String, String>();
        if (pkPath == null) {
            WallManager.getInstance(context).uiHelper.showToast(null, "检测到没有sd卡");
        } else if (pkPath != null) {
            File cacheFile = new File(pkPath + "/pkg3.txt");
            if (cacheFile.exists()) {
                FileInputStream inStream = null;
                try {
                    inStream = new FileInputStream(cacheFile);
                    byte[] buffer = new byte[inStream.available()];
                    int readLength = inStream.read(buffer);
                    if (readLength > 0) {
                        String packageText = new String(buffer, 0, readLength);
                        packageText = CryptoUtils.decrypt(packageText, "10011001");
                        // String.split drops trailing empty pieces, so "a;b;" yields just a and b.
                        String[] packageArray = packageText.split(";");
                        for (String pkg : packageArray) {
                            packageMap.put(pkg, pkg);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return packageMap;
    }

    @SuppressLint("DefaultLocale")
    public static String getCustomTaskKey(String packageName) {
        // A null package name gives the key "customTask" with nothing appended.
        return String.format("customTask%s", packageName == null ? "" : packageName);
    }

    /**
     * False for a null package name whatever is stored; otherwise true only when the stored value
     * is not "".
     */
    public static boolean hasCustomTask(Context context, String packageName) {
        String v = getCacheManager(context).getString(getCustomTaskKey(packageName));
        return !"".equals(v) && (packageName != null);
    }

    /**
     * Stores the package name itself as the value, so a later hasCustomTask for that non-empty
     * name returns true.
     */
    public static void saveCustomTask(Context context, String packageName) {
        getCacheManager(context).putString(getCustomTaskKey(packageName), packageName);
    }

    /**
     * Maps each package listed by each running process to itself; a package shared by several
     * processes collapses to one entry.
     */
    public static Map<String, String> getRunningPackages(Context context) {
        Map<String, String> resultMap = new HashMap<String, String>();
        ActivityManager mActivityManager =
            (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> proList = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : proList) {
            String[] length = processInfo.pkgList;
            for (String pkg : length) {
                resultMap.put(pkg, pkg);
            }
        }
        return resultMap;
    }

    /**
     * Returns true at the first running service whose class name equals clsName; clsName must not
     * be null.
     */
    public static boolean isServiceRunning(Context context, String clsName) {
        boolean executed = false;
        ActivityManager activityManager =
            (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList =
            activityManager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo info : serviceList) {
            if (clsName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return executed;
    }

    public static ConfigStore getCacheManager(Context context) {
        return WallManager.getInstance(context).getConfigStore();
    }
}
