/*
 * Stand-in for the com.cy.cy offer-wall SDK's thread pool: runs tasks on background threads.
 */
package com.cy.cy.libs.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPool {

    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "cy-offer-wall");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
