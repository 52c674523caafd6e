/*
 * Stand-in for the com.cy.cy offer-wall SDK's logger: errors go to android.util.Log.
 */
package com.cy.cy.libs.base.log;

import android.util.Log;

import java.util.Arrays;

public class Logger {

    private static final String TAG = "CyOfferWall";

    /** Logs format with args (String.format); args are appended when format has no slots. */
    public static void error(String format, Object... args) {
        Log.e(TAG, message(format, args));
    }

    private static String message(String format, Object... args) {
        String text = format == null ? "" : format;
        if (args == null || args.length == 0) {
            return text;
        }
        if (text.indexOf('%') >= 0) {
            try {
                return String.format(text, args);
            } catch (Throwable e) {
                // fall through
            }
        }
        return text + " " + Arrays.toString(args);
    }
}
