/*
 * Runnable that reads the context of its owner's owner and, when that context is an ActHome, calls
 * refreshBalance on it; otherwise it does nothing.
 */
package com.elraro.xueshengzhuan.util;

import android.content.Context;

import com.elraro.xueshengzhuan.ActHome;

/**
 * Runs on the UI thread after a point sync credited the user: the home screen shows the new balance.
 */
class PointSyncUiTask implements Runnable {
    final PointSyncTask owner;

    PointSyncUiTask(PointSyncTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Context context = owner.owner.context;
        // Exact class comparison, so a subclass of ActHome would not match.
        if (context.getClass().equals(ActHome.class)) {
            ((ActHome) context).refreshBalance();
        }
    }
}
