/*
 * Handles the ad-list HTTP response by parsing the app items and splitting them into items to hide
 * and items to keep. Kept items are rewritten as the service-0 task rows and the kept list goes to
 * the AdListCallback. Points are scaled by the config's point rate for ad types other than 2 and
 * 3. Items are hidden when they have install count 1 and the filter is on (ad types other than 1
 * and 3). They are also hidden when not installed, without a custom-task entry, and present in the
 * package map from AppPackageUtils. Hidden ids seen for the first time are sent through
 * LbWallManager.sendDelete.
 */
package com.lb.lbsdkwall.manager;

import android.content.Context;

import com.lb.lbsdkwall.database.WallManager;
import com.lb.lbsdkwall.model.ApiResponse;
import com.lb.lbsdkwall.model.AppItem;
import com.lb.lbsdkwall.model.AppTask;
import com.lb.lbsdkwall.net.HttpCallback;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AppListCallback implements HttpCallback {
    private final Context context;
    /**
     * When true, items with install count 1 and an ad type other than 1 or 3 are dropped from the
     * result.
     */
    private final boolean filterEnabled;
    /**
     * Becomes each kept item's sort value and is part of the cache-flag key; the value 1 also
     * records kept ids under "requestTypeIds".
     */
    private final int requestType;
    private final String quickTask;
    private final AppTask config;
    private final WallManager cacheStore;
    /**
     * Joined with requestType to form the "installCache" flag key, e.g. tag 3 and type 1 give
     * "installCache31".
     */
    private final int installTag;
    private final AdListCallback callback;

    AppListCallback(Context context, boolean filterEnabled, int requestType,
                    String quickTask, AppTask config, WallManager cacheStore,
                    int installTag, AdListCallback callback) {
        this.context = context;
        this.filterEnabled = filterEnabled;
        this.requestType = requestType;
        this.quickTask = quickTask;
        this.config = config;
        this.cacheStore = cacheStore;
        this.installTag = installTag;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        ApiResponse apiRes = ApiResponse.parse(response);
        if (apiRes.isSuccess()) {
            List<AppItem> list_reslut = AppItem.parseAppList(apiRes.getMessage());
            // Clears every service-0 task row before the loop saves the kept items again, so rows
            // from earlier responses do not remain.
            WallManager.getInstance(context).getConfigStore().getTaskDao().deleteByService(0);
            Map<String, String> packageMap = AppPackageUtils.getAllPackageNames(context);
            List<AppItem> list_js = new ArrayList<AppItem>();
            StringBuffer requestTypeIds = new StringBuffer();
            for (AppItem item : list_reslut) {
                // This branch uses continue, so filtered items skip point scaling; items hidden by
                // the next branch fall through and are still scaled.
                if (item.getInstallCount() == 1 && filterEnabled &&
                    item.getAdType() != 1 && item.getAdType() != 3) {
                    list_js.add(item);
                    continue;
                } else if (item.getInstallCount() == 0 &&
                           !AppPackageUtils.hasCustomTask(context, item.getPackageName()) &&
                           packageMap.containsKey(item.getPackageName())) {
                    list_js.add(item);
                } else {
                    // Kept items only: ids are collected with a trailing comma, and when quickTask
                    // is the string "true" the install time is set from
                    // LbWallManager.quickTaskTime.
                    item.setSortValue(requestType);
                    if (requestType == 1) {
                        requestTypeIds.append(item.getAppId() + ",");
                    }
                    if ("true".equals(quickTask)) {
                        item.setInstallTaste(LbWallManager.quickTaskTime);
                    }
                    WallManager.getInstance(context).getConfigStore().getTaskDao().saveWithoutService(item, 0);
                }
                // Scaling example with rate 2, base 10, install 5, depth sum 3: base becomes 20,
                // install 10, total 33. The depth sum itself is not scaled, and types 2 and 3 keep
                // their totals.
                if (item.getAdType() != 2 && item.getAdType() != 3) {
                    item.setBasePoint(config.getPointRate() * item.getBasePoint());
                    item.setInstallPoint(config.getPointRate() * item.getInstallPoint());
                    item.setTotalPoint(item.getInstallPoint() + item.getBasePoint() +
                                       item.getDepthSumPoint());
                } else {
                    Logger.logDebug("apptype-->" + item.getAdType() + "  totalPoint-->" + item.getTotalPoint());
                }
            }
            // Drops the trailing comma, e.g. "12,34," is saved as "12,34".
            if (requestType == 1 && requestTypeIds.length() > 1) {
                String idsStr = requestTypeIds.substring(0, requestTypeIds.length() - 1);
                WallManager.getInstance(context).savePair("requestTypeIds", idsStr);
            }
            StringBuffer delStrb = new StringBuffer();
            for (AppItem item : list_js) {
                list_reslut.remove(item);
                // The "old"+appId key makes each not-installed hidden id reported once across
                // responses; new ids are joined with ';', e.g. ids 7 and 9 give "7;9;".
                if (ValueUtils.isEmpty(cacheStore.getValue("old" + item.getAppId())) &&
                    item.getInstallCount() == 0) {
                    cacheStore.savePair("old" + item.getAppId(), String.valueOf(item.getAppId()));
                    delStrb.append(item.getAppId() + ";");
                }
            }
            // Called whenever anything was hidden, even when every hidden id was already reported
            // and the string is empty.
            if (list_js.size() > 0) {
                LbWallManager.sendDelete(delStrb.toString(), context);
            }
            // Set only on a successful response, with 300 as the third argument.
            cacheStore.getConfigStore().putString(
                "installCache" + installTag + requestType, "true", 300);
            Logger.logDebug("网络请求:list_reslut2:" + list_reslut.size());
            callback.onAdListLoaded(list_reslut);
        } else {
            callback.onError(apiRes.getErrorMessage());
        }
    }

    /**
     * The error text is ignored; the callback always gets the same fixed message.
     */
    @Override
    public void onFailure(String error) {
        callback.onError("网络连接失败,请稍后在尝试");
    }
}
