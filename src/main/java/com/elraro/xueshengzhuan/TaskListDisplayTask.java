/*
 * Runs on the handler thread after TaskListLoader and shows the merged records. A non-empty list
 * is sorted newest first by time and bound to the list view through a new RecordAdapter. An empty
 * list shows only the empty view. The loading view is hidden either way.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.adapter.RecordAdapter;

import java.util.Collections;

class TaskListDisplayTask implements Runnable {
    final TaskListLoader loader;

    TaskListDisplayTask(TaskListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (loader.taskRecord.recordList.size() > 0) {
            // Sorting after all three task types were appended interleaves the types by time
            // instead of keeping them grouped.
            Collections.sort(loader.taskRecord.recordList, new TimeDescComparator(this));
            loader.taskRecord.loadingView.setVisibility(View.GONE);
            loader.taskRecord.emptyView.setVisibility(View.GONE);
            loader.taskRecord.listView.setVisibility(View.VISIBLE);
            RecordAdapter adapter = new RecordAdapter(loader.taskRecord.context, loader.taskRecord.recordList);
            loader.taskRecord.listView.setAdapter(adapter);
        } else {
            loader.taskRecord.loadingView.setVisibility(View.GONE);
            loader.taskRecord.emptyView.setVisibility(View.VISIBLE);
            loader.taskRecord.listView.setVisibility(View.GONE);
        }
    }
}
