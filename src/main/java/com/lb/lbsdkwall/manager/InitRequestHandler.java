/*
 * Handles the reply to the init request: parses it, builds an AppTask from the message, saves the
 * task through the device DAO, then loads the ad list with the same listener, ad type and refresh
 * flag. Each failure path reports to the listener's onError, and a failed save or a network
 * failure also shows a toast.
 */
package com.lb.lbsdkwall.manager;

import android.content.Context;

import com.lb.lbsdkwall.database.WallManager;
import com.lb.lbsdkwall.model.ApiResponse;
import com.lb.lbsdkwall.model.AppTask;
import com.lb.lbsdkwall.net.HttpCallback;
import com.lb.lbsdkwall.util.Logger;

class InitRequestHandler implements HttpCallback {
	private final Context context;
	private final AdListCallback listener;
	private final int adType;
	private final boolean forceRefresh;

    InitRequestHandler(Context context, AdListCallback listener, int adType, boolean forceRefresh) {
        this.context = context;
        this.listener = listener;
        this.adType = adType;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onSuccess(String result) {
        Logger.logDebug(result);
        ApiResponse response = ApiResponse.parse(result);
        // A reply whose status is not 1 goes to onError without a toast.
        if (response.isSuccess()) {
            AppTask task = AppTask.fromJson(response.getMessage());
            // A null task from parsing or a save that returns 0 both count as failure.
            boolean ok = task != null && WallManager.getInstance(context).getConfigStore().getDevDao().save(task) != 0;
            if (!ok) {
                listener.onError("获取初始化信息失败");
                WallManager.getInstance(context).uiHelper.showToast(null, "初始化信息失败");
                return;
            }
            // Runs only after the task was parsed and saved. The 600 is passed as ConfigStore's
            // lifetime argument.
            WallManager.getInstance(context).getConfigStore().putString("weijiaappDataCache", "true", 600);
            LbWallManager.getAdList2(context, listener, task, adType, forceRefresh);
        } else {
            listener.onError("获取初始化信息失败");
        }
    }

    /**
     * Reports a fixed network message rather than the text passed in.
     */
    @Override
    public void onFailure(String result) {
        WallManager.getInstance(context).uiHelper.showToast(null, "网络连接失败");
        listener.onError("网络连接失败");
        Logger.logDebug("网络连接失败");
    }
}
