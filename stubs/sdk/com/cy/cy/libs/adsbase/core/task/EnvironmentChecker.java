/*
 * Stand-in for the com.cy.cy offer-wall SDK's check before an ad click is handled: the activity
 * that was clicked must still be there.
 */
package com.cy.cy.libs.adsbase.core.task;

import android.app.Activity;
import android.content.Context;

public class EnvironmentChecker {

    public static boolean check(Context context, Activity activity) {
        return context != null && activity != null && !activity.isFinishing();
    }
}
