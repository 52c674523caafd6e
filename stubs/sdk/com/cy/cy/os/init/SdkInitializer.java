/*
 * Stand-in for the com.cy.cy offer-wall SDK's lazy start-up: it only remembers the application
 * context; there is nothing else to set up.
 */
package com.cy.cy.os.init;

import android.content.Context;

public class SdkInitializer {

    private static Context appContext;

    public static synchronized void init(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }
}
