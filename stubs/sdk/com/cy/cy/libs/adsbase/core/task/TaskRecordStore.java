/*
 * Stand-in for the com.cy.cy offer-wall SDK's store of app-trial records: kept in memory.
 */
package com.cy.cy.libs.adsbase.core.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TaskRecordStore {

    private static final List<TaskRecord> records = new ArrayList<TaskRecord>();

    public static void save(Context context, TaskRecord record) {
        if (record == null) {
            return;
        }
        synchronized (records) {
            records.add(record);
        }
    }
}
