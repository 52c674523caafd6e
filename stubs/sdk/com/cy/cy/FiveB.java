/*
 * Stand-in for one of the com.cy.cy offer-wall SDK's background services (named in its
 * manifest check and started by ServiceStarter): it has no work and stops at once.
 */
package com.cy.cy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FiveB extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
