/*
 * Opens the detail page of a tapped task in ActXHJ. It passes a title and a URL built from the
 * server base URL, the task id and the stored user id, and records the task as selectedTask.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TaskItemClickListener implements AdapterView.OnItemClickListener {
    final TaskCenterView taskCenterView;

    TaskItemClickListener(TaskCenterView taskcenterview) {
        taskCenterView = taskcenterview;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // Positions at or past tasks.size() are ignored.
        if (position < taskCenterView.tasks.size()) {
            taskCenterView.selectedTask = taskCenterView.tasks.get(position);
            // The cast below requires the view's context to be an ActTaskCenter; the result comes
            // back under request code 101.
            Intent intent = new Intent(taskCenterView.context, ActXHJ.class);
            intent.putExtra("title", "\u4EFB\u52A1\u8BE6\u60C5");
            // Example: task id 7 and a stored UserId of 42 give the base URL followed by
            // "/api/customTaskPicture/desc?id=7&userId=42".
            intent.putExtra("loadurl", (new StringBuilder()).append(com.elraro.xueshengzhuan.util.ServerConfig.getBaseUrl()).append("/api/customTaskPicture/desc?id=").append(taskCenterView.selectedTask.getId()).append("&userId=").append(taskCenterView.session.appContext.getString("UserId")).toString());
            ((ActTaskCenter)taskCenterView.context).startActivityForResult(intent, 101);
        }
    }
}
