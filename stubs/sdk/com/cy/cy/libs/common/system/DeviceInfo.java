/*
 * Stand-in for the com.cy.cy offer-wall SDK's device info: only the toast display duration.
 */
package com.cy.cy.libs.common.system;

import android.content.Context;

public class DeviceInfo {

    private static DeviceInfo instance;

    private DeviceInfo() {
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /** How long a long toast stays, in milliseconds. */
    public int getDisplayDuration() {
        return 3500;
    }
}
