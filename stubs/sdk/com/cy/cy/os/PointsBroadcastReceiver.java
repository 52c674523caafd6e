/*
 * Stand-in for the com.cy.cy offer-wall SDK's built-in points receiver: it ignores what it
 * receives.
 */
package com.cy.cy.os;

import android.content.Context;
import android.content.Intent;

public class PointsBroadcastReceiver extends PointsReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
