/*
 * Stand-in for the com.cy.cy offer-wall SDK's set-up entry: init keeps the app id and secret,
 * which ClientIdentity hands back. Nothing is registered anywhere.
 */
package com.cy.cy;

import android.content.Context;

import com.cy.cy.libs.adsbase.core.config.client.ClientIdentity;

public class AdManager {

    private static AdManager instance;

    private AdManager() {
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Keeps the credentials for ClientIdentity. */
    public void init(String appId, String appSecret) {
        ClientIdentity.set(appId, appSecret);
    }
}
