/*
 * Stand-in for the com.cy.cy offer-wall SDK's second logger (used by its start-up check):
 * errors go to android.util.Log.
 */
package com.cy.cy.libs.util.log;

import android.util.Log;

import java.util.Arrays;

public class Logger {

    private static final String TAG = "CyOfferWall";

    /** Logs format with args (String.format); args are appended when format has no slots. */
    public static void logError(String format, Object... args) {
        String text = format == null ? "" : format;
        if (args != null && args.length > 0) {
            String formatted = null;
            if (text.indexOf('%') >= 0) {
                try {
                    formatted = String.format(text, args);
                } catch (Throwable e) {
                    // fall through
                }
            }
            text = formatted != null ? formatted : text + " " + Arrays.toString(args);
        }
        Log.e(TAG, text);
    }

    public static void logThrowable(Throwable throwable) {
        Log.e(TAG, "offer wall error", throwable);
    }
}
