/*
 * Stand-in for the JPush push SDK's interface class (a push service that can't be had here):
 * switching push on or off and the life-cycle reports change nothing; no message ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;

public class d {
    /** Broadcast actions of the push service (the receiver tells them apart; none is ever sent here). */
    public static final String a = "cn.jpush.android.intent.CONNECTION";
    public static final String b = "cn.jpush.android.intent.REGISTRATION";
    public static final String c_3 = "cn.jpush.android.intent.UNREGISTRATION";
    public static final String f = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String g = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String h_3 = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String F = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    /** Extras of those broadcasts. */
    public static final String m = "cn.jpush.android.REGISTRATION_ID";
    public static final String u = "cn.jpush.android.MESSAGE";
    public static final String x = "cn.jpush.android.EXTRA";
    public static final String y = "cn.jpush.android.NOTIFICATION_ID";
    public static final String l_2 = "cn.jpush.android.CONNECTION_CHANGE";

    /** Resumes push. */
    public static void b(Context context) {
    }

    /** Stops push. */
    public static void c(Context context) {
    }

    /** Reports that an activity resumed. */
    public static void d(Context context) {
    }

    /** Reports that an activity paused. */
    public static void e(Context context) {
    }
}
