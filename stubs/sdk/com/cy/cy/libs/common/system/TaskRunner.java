/*
 * Stand-in for the com.cy.cy offer-wall SDK's main-thread runner.
 */
package com.cy.cy.libs.common.system;

import android.os.Handler;
import android.os.Looper;

public class TaskRunner {

    private static TaskRunner instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    public static synchronized TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    public void post(Runnable task) {
        if (task != null) {
            handler.post(task);
        }
    }
}
