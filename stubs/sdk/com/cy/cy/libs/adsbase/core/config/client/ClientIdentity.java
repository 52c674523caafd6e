/*
 * Stand-in for the com.cy.cy offer-wall SDK's client identity: the app id and key that
 * AdManager.init was given (null before that).
 */
package com.cy.cy.libs.adsbase.core.config.client;

public class ClientIdentity {

    private static volatile String appId;
    private static volatile String appKey;

    /** Called by AdManager.init. */
    public static void set(String id, String key) {
        appId = id;
        appKey = key;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }
}
