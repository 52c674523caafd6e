/*
 * Request callback whose methods do nothing, so the results of requests that use it are dropped.
 */
package com.talrevex.tuia.sdk;

class AppWallEmptyCallback implements AdRequestCallback {

    final AppWallView view;

    AppWallEmptyCallback(AppWallView view) {
        this.view = view;
    }


    @Override
    public void onLoaded() {
    }

    @Override
    public void onFailed(String msg) {
    }

}
