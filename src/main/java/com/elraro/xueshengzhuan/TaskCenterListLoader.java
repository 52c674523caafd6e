/*
 * Fetches one tab's task list through the session's request client, using the stored UserId, imei
 * and cookie, and stores it in taskCenter.tasks. Every exit path calls notifyLoaded with the same
 * tab index, so the view can leave its loading state whatever the reply. tasks is always assigned
 * before that call on the paths that set it. The tab index is also set as each loaded item's
 * status, which TaskCenterListAdapter uses to color the row.
 */
package com.elraro.xueshengzhuan;

import java.util.ArrayList;

class TaskCenterListLoader
implements Runnable {
    private final int tabIndex;
    final TaskCenterView taskCenter;

    TaskCenterListLoader(TaskCenterView taskcenterview, int i) {
        taskCenter = taskcenterview;
        tabIndex = i;
    }

    @Override
    public void run() {
        // 会话失效时重新登录后重试，最多请求两次
        int i = 0;
        do {
            // Reached only after two session errors, in which case tasks keeps whatever it held
            // before.
            if (i >= 2) {
                taskCenter.notifyLoaded(tabIndex);
                return;
            }
            // The tab index is sent to the server as well, so each tab asks for its own list.
            String s = taskCenter.session.requestClient.customTaskPicture(taskCenter.session.appContext.getString("UserId"), taskCenter.session.appContext.getString("imei"), tabIndex, taskCenter.session.appContext.getString("cookie"));
            // Any response containing an "id" key is parsed as a task list.
            if (s.indexOf("\"id\":") != -1) {
                // The failed tab reads each item's text from the "remark" field. All other tabs
                // use "description".
                if (tabIndex == 3) {
                    taskCenter.tasks = com.elraro.xueshengzhuan.util.JsonUtils.parseLessonList(s, "remark");
                } else {
                    taskCenter.tasks = com.elraro.xueshengzhuan.util.JsonUtils.parseLessonList(s, "description");
                }
                // Marks every task with the tab it was loaded for.
                for (int j = 0; j < taskCenter.tasks.size(); j++)
                    taskCenter.tasks.get(j).setStatus(tabIndex);

                // Called after tasks is replaced, so the view reads the new list.
                taskCenter.notifyLoaded(tabIndex);
                return;
            }
            // An empty string or an empty array counts as no tasks, which shows the empty view.
            if (s.equals("") || s.equals("[]")) {
                // A fresh empty list rather than null, so callers can still take its size.
                taskCenter.tasks = new ArrayList<>();
                taskCenter.notifyLoaded(tabIndex);
                return;
            }
            if (s.indexOf("session_error") != -1) {
                // If the second attempt also returns session_error, the loop ends and calls
                // notifyLoaded.
                taskCenter.session.autoLogin();
                i++;
                continue;
            }
            // Shows the server's error text if there is any, otherwise a generic message. It still
            // notifies so the loading view goes away.
            s = com.elraro.xueshengzhuan.util.JsonUtils.getString(s, "error");
            if (!com.elraro.xueshengzhuan.util.AppUtils.isEmpty(s))
                taskCenter.session.showToast(s);
            else
                taskCenter.session.showToast("\u7CFB\u7EDF\u7E41\u5FD9\uff0c\u8BF7\u7A0D\u540E\u518D\u8BD5\uff01");
            taskCenter.notifyLoaded(tabIndex);
            return;
        } while (true);
    }
}
