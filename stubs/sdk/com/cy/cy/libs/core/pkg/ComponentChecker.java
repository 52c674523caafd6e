/*
 * Stand-in for the com.cy.cy offer-wall SDK's manifest check: is an activity, service or
 * receiver class declared in this app.
 */
package com.cy.cy.libs.core.pkg;

import android.content.ComponentName;
import android.content.Context;

public class ComponentChecker {

    public static boolean isActivityDeclared(Context context, Class<?> type) {
        try {
            return context.getPackageManager().getActivityInfo(new ComponentName(context, type), 0) != null;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isServiceDeclared(Context context, Class<?> type) {
        try {
            return context.getPackageManager().getServiceInfo(new ComponentName(context, type), 0) != null;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isReceiverDeclared(Context context, Class<?> type) {
        try {
            return context.getPackageManager().getReceiverInfo(new ComponentName(context, type), 0) != null;
        } catch (Throwable e) {
            return false;
        }
    }
}
