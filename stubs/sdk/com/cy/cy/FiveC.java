/*
 * Stand-in for the com.cy.cy offer-wall SDK's broadcast receiver (named only in its manifest
 * check): it ignores what it receives.
 */
package com.cy.cy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FiveC extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
