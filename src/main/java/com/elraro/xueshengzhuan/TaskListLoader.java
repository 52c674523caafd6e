/*
 * Loads the task record screen on a worker thread. It fetches the user's tasks for types 1, 2 and
 * 3 in turn with the stored cookie, collecting each reply in its own list. It appends the lists to
 * recordList in type order and posts TaskListDisplayTask to the handler. Each type is fetched
 * separately, so a failure on one does not stop the others. Session errors lead to autoLogin and
 * another request. For types 2 and 3, other failures show a toast, while type 1 stops silently.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;

import java.util.ArrayList;
import java.util.HashMap;

class TaskListLoader implements Runnable {
    final ActTaskRecord taskRecord;

    TaskListLoader(ActTaskRecord record) {
        this.taskRecord = record;
    }

    @Override
    public void run() {
        // each task type is requested at most twice, retrying only after a successful re-login
        int retry = 0;
        // Each type fills its own buffer, and recordList is only touched after all three requests,
        // so the display task sees one finished merge.
        ArrayList<HashMap<String, Object>> list1 = new ArrayList<HashMap<String, Object>>();
        while (retry < 2) {
            String result1 = HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl() + "/api/v1/userTask/list?type=1", "UTF-8", taskRecord.baseObj.appContext.getString("cookie"));
            // A reply holding task_id entries, or an empty array, counts as success; the empty
            // array adds no rows.
            if (result1.indexOf("\"task_id\":\"") != -1 || result1.equals("[]")) {
                list1.addAll(JsonUtils.parseMapList(result1));
                break;
            } else if (result1.indexOf("session_error") == -1) {
                break;
            } else {
                // A successful autoLogin uses up one retry; a failed one ends this type with its
                // list empty.
                if (taskRecord.baseObj.autoLogin()) {
                    retry++;
                } else {
                    break;
                }
            }
        }
        ArrayList<HashMap<String, Object>> list2 = new ArrayList<HashMap<String, Object>>();
        // The counter is reset so type 2 gets its own two requests, whatever happened to type 1.
        retry = 0;
        while (retry < 2) {
            String result2 = HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl() + "/api/v1/userTask/list?type=2", "UTF-8", taskRecord.baseObj.appContext.getString("cookie"));
            if (result2.indexOf("\"task_id\":\"") != -1 || result2.equals("[]")) {
                list2.addAll(JsonUtils.parseMapList(result2));
                break;
            } else if (result2.indexOf("session_error") == -1) {
                // The server's error text is shown when present, otherwise a generic busy message.
                String message = JsonUtils.getString(result2, "error");
                if (!AppUtils.isEmpty(message)) {
                    taskRecord.baseObj.showToast(message);
                } else {
                    taskRecord.baseObj.showToast("系统繁忙，请稍后再试！");
                }
                break;
            } else {
                if (taskRecord.baseObj.autoLogin()) {
                    retry++;
                } else {
                    break;
                }
            }
        }
        ArrayList<HashMap<String, Object>> list3 = new ArrayList<HashMap<String, Object>>();
        // The counter is reset again so type 3 is retried independently of the earlier types.
        retry = 0;
        while (retry < 2) {
            String result3 = HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl() + "/api/v1/userTask/list?type=3", "UTF-8", taskRecord.baseObj.appContext.getString("cookie"));
            if (result3.indexOf("\"task_id\":\"") != -1 || result3.equals("[]")) {
                list3.addAll(JsonUtils.parseMapList(result3));
                break;
            } else if (result3.indexOf("session_error") == -1) {
                String message = JsonUtils.getString(result3, "error");
                if (!AppUtils.isEmpty(message)) {
                    taskRecord.baseObj.showToast(message);
                } else {
                    taskRecord.baseObj.showToast("系统繁忙，请稍后再试！");
                }
                break;
            } else {
                if (taskRecord.baseObj.autoLogin()) {
                    retry++;
                } else {
                    break;
                }
            }
        }
        // recordList is appended to, not replaced, in type order 1, 2, 3; the display task
        // re-sorts it by time.
        taskRecord.recordList.addAll(list1);
        taskRecord.recordList.addAll(list2);
        taskRecord.recordList.addAll(list3);
        // Posting to the handler moves the view updates off this worker thread.
        taskRecord.baseObj.handler.post(new TaskListDisplayTask(this));
    }

}
