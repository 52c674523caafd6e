/*
 * Stand-in for the Tencent X5 web view's cookie sync manager (com.tencent.smtt, a renderer that can't be had
 * here): sync() hands on to Android's own cookie store (android.webkit.CookieManager.flush()).
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.CookieManager;

public class CookieSyncManager {
    private static CookieSyncManager instance;

    private CookieSyncManager() {
    }

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public static synchronized CookieSyncManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CookieSyncManager.createInstance() must be called first");
        }
        return instance;
    }

    public void sync() {
        CookieManager.getInstance().flush();
    }
}
