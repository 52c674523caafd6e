package com.vellator.jh.wall.manager;

import cn.dow.android.listener.DLoadListener;

import com.vellator.jh.wall.util.AppLogger;

/**
 * Passes the init result on to the WallCallback. Start and loading are only logged.
 */
class DuomengInitListener implements DLoadListener{
    private final WallCallback callback;

    DuomengInitListener(WallCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        AppLogger.log("duomeng init success");

        callback.onLoaded();

    }

    @Override
    public void onStart() {
        AppLogger.log("duomeng init start");
    }

    @Override
    public void onLoading() {
        AppLogger.log("duomeng init onLoading");
    }

    @Override
    public void onFail() {
        AppLogger.log("dm int onFail");
        callback.onFailed();
    }
}
