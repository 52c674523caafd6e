/*
 * Debug logging that writes at error level under the tag "log", but only after debugEnabled is set
 * to true.
 */
package com.lb.lbsdkwall.util;

import android.util.Log;

public class Logger {
    // 是否开启调试
    public static boolean debugEnabled = false;

    /**
     * 调试使用
     */
    public static void logDebug(String msg) {
        if (!debugEnabled || msg == null)
            return;

        Log.e("log", msg);
    }
}
