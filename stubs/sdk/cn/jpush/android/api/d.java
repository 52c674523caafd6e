/*
 * Stand-in for the JPush push SDK's interface class (a push service that can't be had here):
 * switching push on or off and the life-cycle reports change nothing; no message ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;

public class d {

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
