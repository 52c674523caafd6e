/*
 * Stand-in for the channel-15 offer-wall SDK's set-up class (an ad service that can't be had
 * here): keeps the user id it is given, to whom its server credits the finished offers.
 */
package com.baidu.mobads.appoffers;

import android.content.Context;

public class a_2 {

    /** The user id the offers are credited to. */
    public static String userId = "";

    private a_2() {
    }

    /** Sets the user id the offers are credited to. */
    public static void a(Context context, String id) {
        userId = id;
    }
}
