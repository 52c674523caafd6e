/*
 * Stand-in for the com.cy.cy offer-wall SDK's points receiver base class: an app registers a
 * subclass for the earn-points action (StartupChecker looks for one).
 */
package com.cy.cy.os;

import android.content.BroadcastReceiver;
import android.content.Context;

public abstract class PointsReceiver extends BroadcastReceiver {

    /** The broadcast action for earned points, scoped to the app's package. */
    public static String getActionName_EarnPoints(Context context) {
        if (context == null) {
            return null;
        }
        return context.getPackageName() + ".cy.action.EARN_POINTS";
    }
}
