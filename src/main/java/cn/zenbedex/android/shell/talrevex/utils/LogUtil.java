/*
 * Sends messages to android.util.Log under the tag FMAgent, but only after openLog has set the
 * static flag; until then every call does nothing. info, dev and error are aliases of i, d and e.
 */
package cn.zenbedex.android.shell.talrevex.utils;

import android.util.Log;

/**
 * The agent's log; silent until openLog() is called.
 */
public class LogUtil {

    private static final String TAG = "FMAgent";
    private static boolean open = false;

    public static void openLog() {
        open = true;
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void i(String msg) {
        if (open) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (open) {
            Log.d(TAG, msg);
        }
    }

    public static void dev(String msg) {
        d(msg);
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void e(String msg) {
        if (open) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Passing the throwable makes Log print its stack trace along with the message.
     */
    public static void e(String msg, Throwable t) {
        if (open) {
            Log.e(TAG, msg, t);
        }
    }
}
