/*
 * Adapts DLoadListener to WallCallback: onSuccess calls callback.onLoaded and onFail calls
 * callback.onFailed, while onStart and onLoading only log.
 */
package com.vellator.jh.wall.manager;

import cn.dow.android.listener.DLoadListener;

import com.lb.lbsdkwall.util.Logger;

class DuomengInitListener implements DLoadListener{
    private final WallCallback callback;

    DuomengInitListener(WallCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        Logger.logDebug("duomeng init success");

        callback.onLoaded();

    }

    @Override
    public void onStart() {
        Logger.logDebug("duomeng init start");
    }

    @Override
    public void onLoading() {
        Logger.logDebug("duomeng init onLoading");
    }

    @Override
    public void onFail() {
        Logger.logDebug("dm int onFail");
        callback.onFailed();
    }
}
