/*
 * Process-wide holder for the activity class that a splash ad moves to. getInstance is
 * synchronized and keeps the first context it receives; later contexts are ignored.
 */
package com.talrevex.tuia.sdk;

import android.content.Context;

public class TargetClassStore {

    private static TargetClassStore instance;

    public static synchronized TargetClassStore getInstance(Context context) {
        if (instance == null) {
            instance = new TargetClassStore(context);
        }
        return instance;
    }

    private Context context;
    /**
     * Set by SplashAdView.setTargetClass and cleared after jumpToTarget starts the target.
     */
    private Class targetClass;

    private TargetClassStore(Context ctx) {
        context = ctx;
    }

    public Class getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
    }

    public void clearTargetClass() {
        this.targetClass = null;
    }
}
