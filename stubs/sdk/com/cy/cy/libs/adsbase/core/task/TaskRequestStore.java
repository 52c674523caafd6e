/*
 * Stand-in for the com.cy.cy offer-wall SDK's store of pending task reports, by package name:
 * kept in memory.
 */
package com.cy.cy.libs.adsbase.core.task;

import android.content.Context;

import com.cy.cy.libs.adsbase.js.request.TaskRequest;

import java.util.HashMap;
import java.util.Map;

public class TaskRequestStore {

    private static final Map<String, TaskRequest> requests = new HashMap<String, TaskRequest>();

    public static void save(Context context, String packageName, TaskRequest request) {
        if (packageName == null) {
            return;
        }
        synchronized (requests) {
            requests.put(packageName, request);
        }
    }

    public static boolean contains(Context context, String packageName) {
        synchronized (requests) {
            return packageName != null && requests.containsKey(packageName);
        }
    }
}
