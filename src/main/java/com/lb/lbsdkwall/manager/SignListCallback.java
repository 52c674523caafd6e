/*
 * Handles the sign-list response. It builds DailyTask objects from the parsed response, clears the
 * service-1 rows, then scales each task's point sum, total and daily points by the config's point
 * rate. Each task is saved with service 1, the list is passed to the callback, and "signDataCache"
 * is set with 300 as the third argument. A failed response reports the server's error message, and
 * a network failure reports a fixed message.
 */
package com.lb.lbsdkwall.manager;

import android.content.Context;

import com.lb.lbsdkwall.database.WallManager;
import com.lb.lbsdkwall.model.ApiResponse;
import com.lb.lbsdkwall.model.AppTask;
import com.lb.lbsdkwall.model.DailyTask;
import com.lb.lbsdkwall.net.HttpCallback;
import com.lb.lbsdkwall.util.Logger;

import java.util.List;

class SignListCallback implements HttpCallback {
    private final boolean withDetail;
    private final Context context;
    private final AppTask config;
    private final AdGroupCallback callback;
    private final WallManager cacheStore;

    SignListCallback(boolean withDetail, Context context, AppTask config,
                     AdGroupCallback callback, WallManager cacheStore) {
        this.withDetail = withDetail;
        this.context = context;
        this.config = config;
        this.callback = callback;
        this.cacheStore = cacheStore;
    }

    @Override
    public void onSuccess(String response) {
        Logger.logDebug(response);
        ApiResponse apiRes = ApiResponse.parse(response);
        if (apiRes.isSuccess()) {
            List<DailyTask> tasks = DailyTask.buildTaskList(apiRes, withDetail);
            // Old service-1 rows are cleared before saving, so only tasks from this response
            // remain.
            WallManager.getInstance(context).getConfigStore().getTaskDao().deleteByServiceTrimmed(1);
            for (DailyTask task : tasks) {
                // Example with rate 2: a daily point of 5 is saved and reported as 10. The scaled
                // values are both stored and handed to the callback.
                task.setPointSum(config.getPointRate() * task.getPointSum());
                task.setAllPoint(config.getPointRate() * task.getAllPoint());
                task.setDayPoint(config.getPointRate() * task.getDayPoint());
                WallManager.getInstance(context).getConfigStore().getSignDao().save(task, 1);
            }
            // The callback runs before the cache flag is set, so an exception thrown from the
            // callback leaves the flag unset.
            callback.onAdGroupsLoaded(tasks);
            cacheStore.getConfigStore().putString("signDataCache", "true", 300);
        } else {
            callback.onError(apiRes.getErrorMessage());
        }
    }

    @Override
    public void onFailure(String error) {
        callback.onError("网络连接失败,请稍后在尝试");
    }
}
