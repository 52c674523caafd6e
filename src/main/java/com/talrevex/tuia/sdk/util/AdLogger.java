/*
 * Process-wide singleton that writes debug messages under one tag; String.valueOf turns a null
 * message into "null" instead of failing.
 */
package com.talrevex.tuia.sdk.util;

import android.util.Log;

/**
 * The SDK's log.
 */
public class AdLogger {

    private static final AdLogger instance = new AdLogger();

    public static AdLogger getInstance() {
        return instance;
    }

    public void log(String msg) {
        Log.d("TuiaSDK", String.valueOf(msg));
    }
}
