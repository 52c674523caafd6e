/*
 * Stand-in for the umeng analytics SDK (an analytics service that can't be had here): it takes
 * the app's page and event reports and sends nothing anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Every method body is empty, so nothing is recorded or sent, unlike umeng's agent.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
