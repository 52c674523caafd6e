/*
 * Holds the server base URL, a public mutable static that getBaseUrl returns as last set, and the
 * app's external-storage folder path, which ends in a slash.
 */
package com.elraro.xueshengzhuan.util;

import android.os.Environment;

public class ServerConfig {
    public static String baseUrl = "http://api.example/app";

    /** 软件在SD卡上的目录 */
    public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xueshengzhuan/";

    public static String getBaseUrl() {
        return baseUrl;
    }
}
