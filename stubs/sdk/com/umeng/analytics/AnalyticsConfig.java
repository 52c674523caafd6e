/*
 * Stand-in for the umeng analytics SDK's configuration (an analytics service that can't be had
 * here): the channel goes nowhere.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

    /**
     * The channel is dropped here, whereas umeng's configuration records it.
     */
    public static void setChannel(String channel) {
    }
}
