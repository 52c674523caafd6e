package com.lb.lbsdkwall.manager;

import android.content.Context;

import com.lb.lbsdkwall.database.WallManager;
import com.lb.lbsdkwall.model.ApiResponse;
import com.lb.lbsdkwall.model.AppTask;
import com.lb.lbsdkwall.net.HttpCallback;
import com.lb.lbsdkwall.util.Logger;

/**
 * Handles the init-info response: saves the config, then goes on to load the sign list.
 */
class InitInfoCallback implements HttpCallback {
    private final Context context;
    private final AdGroupCallback callback;
    private final boolean forceRefresh;

    InitInfoCallback(Context context, AdGroupCallback callback, boolean forceRefresh) {
        this.context = context;
        this.callback = callback;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onSuccess(String response) {
        if (Logger.debugEnabled) {
            Logger.logDebug(response);
        }
        ApiResponse apiRes = ApiResponse.parse(response);
        if (apiRes.isSuccess()) {
            AppTask config = AppTask.fromJson(apiRes.getMessage());
            // A null config or a save that returns 0 reports an error and stops here, without
            // setting the cache or requesting the sign list.
            if (config == null ||
                WallManager.getInstance(context).getConfigStore().getDevDao().save(config) == 0) {
                callback.onError("获取初始化信息失败");
                WallManager.getInstance(context).uiHelper.showToast(null, "初始化信息失败");
                return;
            }
            WallManager.getInstance(context).getConfigStore().putString(
                "weijiaappDataCache", "true", 600);
            LbWallManager.getAdSignList2ByXsz(context, callback, config, forceRefresh);
        } else {
            callback.onError("获取初始化信息失败");
        }
    }

    @Override
    public void onFailure(String error) {
        WallManager.getInstance(context).uiHelper.showToast(null, "网络连接失败");
        callback.onError("网络连接失败");
    }
}
