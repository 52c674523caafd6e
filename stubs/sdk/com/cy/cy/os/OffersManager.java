/*
 * Stand-in for the com.cy.cy offer-wall SDK's offers settings: it keeps the custom user id and
 * the server-callback switch it is given. There is no server to pass them to.
 */
package com.cy.cy.os;

import android.content.Context;

public class OffersManager {

    private static OffersManager instance;

    private String customUserId;
    private boolean usingServerCallBack;

    private OffersManager() {
    }

    public static synchronized OffersManager getInstance(Context context) {
        if (instance == null) {
            instance = new OffersManager();
        }
        return instance;
    }

    public void setCustomUserId(String userId) {
        this.customUserId = userId;
    }

    public void setUsingServerCallBack(boolean usingServerCallBack) {
        this.usingServerCallBack = usingServerCallBack;
    }
}
