/*
 * Turns ad-detail objects into actions. A click goes to a pool thread as AdClickTask, which calls
 * back into startDownload for missing apps or dispatchTaskStatus for installed ones. startDownload
 * checks the offer-wall install limit, validates the URL and MD5, builds an AdTask plus a
 * TaskRequest, and hands them to DownloadController with AdDownloadObserver registered.
 * dispatchTaskStatus launches the app and records timed tasks in TaskRequestStore and
 * TaskRecordStore, keyed by package name. The lazily created singleton holds only the application
 * context, which the helper tasks read through its package-visible field.
 */
package com.cy.cy.os.df;

import android.app.Activity;
import android.content.Context;

import com.cy.cy.libs.adsbase.core.config.client.ClientIdentity;
import com.cy.cy.libs.adsbase.core.download.DownloadController;
import com.cy.cy.libs.adsbase.core.listener.DownloadListener;
import com.cy.cy.libs.adsbase.core.task.TaskRecord;
import com.cy.cy.libs.adsbase.core.task.TaskRecordStore;
import com.cy.cy.libs.adsbase.core.task.TaskRequestStore;
import com.cy.cy.libs.adsbase.js.request.DownloadRequest;
import com.cy.cy.libs.adsbase.js.request.TaskRequest;
import com.cy.cy.libs.adsbase.model.task.AdTask;
import com.cy.cy.libs.adsbase.model.task.AppInfo;
import com.cy.cy.libs.adsbase.model.task.TaskBehavior;
import com.cy.cy.libs.adsbase.model.task.VersionInfo;
import com.cy.cy.libs.base.ThreadPool;
import com.cy.cy.libs.base.log.Logger;
import com.cy.cy.libs.common.net.transfer.listener.TransferListener;
import com.cy.cy.libs.common.system.AppLauncher;
import com.cy.cy.libs.common.system.TaskRunner;
import com.cy.cy.libs.common.util.JsonUtils;
import com.cy.cy.libs.common.util.StringUtils;
import com.cy.cy.os.df.crypto.AdConfigKeys;
import com.cy.cy.os.df.crypto.EncryptedStrings;

import org.json.JSONObject;

class AdDownloadHandler {
    /**
     * Created lazily by getInstance without synchronization; the context of the first call is kept
     * and later contexts are ignored.
     */
    private static AdDownloadHandler instance;
    Context context;

    private AdDownloadHandler(Context context){
        // Keeping the application context rather than the caller's means this static singleton
        // never holds an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Builds the request that is stored for a task or attached to a download. It returns null
     * instead of throwing when any step fails, so every caller must check for null.
     */
    private TaskRequest createTaskRequest(int adid,String adk){
        TaskRequest taskRequest = null;
        try {
            taskRequest = new TaskRequest();
            taskRequest.setConfig(AdConfigKeys.getTertiaryAdConfig());
            taskRequest.setAppId(ClientIdentity.getAppId());
            taskRequest.setAppKey(ClientIdentity.getAppKey());
            taskRequest.setType(3);

            JSONObject data = new JSONObject();
            // The three data keys are put together from trimmed literal pieces and carry the ad
            // id, the ad key and the fixed value 512.
            JsonUtils.put(data,"wa".trim() + "d".trim() + "id",adid);
            JsonUtils.put(data,"a".trim() + "dk",adk);
            JsonUtils.put(data,"en".trim() + "tc",512);
            taskRequest.setData(data.toString());
        }catch (Throwable e){
            taskRequest = null;
        }
        return taskRequest;
    }

    static AdDownloadHandler getInstance(Context context){
        if(context == null){
            throw new NullPointerException("Context must not be null");
        }
        if(instance == null){
            instance = new AdDownloadHandler(context);
        }
        return instance;
    }

    void handleAdClick(Activity activity, AppDetailObject appDetailObject,AdDownloadLimitListener limitListener){
        if(appDetailObject == null){
            Logger.error(EncryptedStrings.getNullDetailMessage());
            return;
        }
        // A null activity silently drops the click, because AdClickTask passes the activity to the
        // environment check.
        if(activity != null) {
            ThreadPool.execute(new AdClickTask(this,appDetailObject,activity,limitListener));
        }
    }

    /**
     * Launches the installed app first, then acts on the task status; every exception is
     * swallowed, so nothing reaches AdClickTask's logger.
     */
    void dispatchTaskStatus(AppDetailObject appDetailObject){
        try {
            String pkgName = appDetailObject.getPackageName();
            AppLauncher.launchApp(context,pkgName);
            int taskStatus = appDetailObject.getAdTaskStatus();
            switch (taskStatus) {
                case 1:
                    // Status 1 records a task only when no Google download URL is set and the task
                    // time is positive; that time is stored unscaled.
                    if(StringUtils.isAnyEmpty(new String[]{appDetailObject.getGoogleAdDownloadUrl()}) && appDetailObject.getTaskTime() > 0) {
                        TaskRequest taskRequest = createTaskRequest(appDetailObject.getAdId(),appDetailObject.getAdKey());
                        if (taskRequest != null) {
                            TaskRecord taskObj = new TaskRecord();
                            taskObj.setPackageName(pkgName);
                            taskObj.setAppName(appDetailObject.getAppName());
                            taskObj.setTaskTime(appDetailObject.getTaskTime());
                            // The request is saved under the package name before the record, and a
                            // null request leaves both stores untouched.
                            TaskRequestStore.save(context, pkgName, taskRequest);
                            taskObj.setTaskType(0);
                            TaskRecordStore.save(context, taskObj);
                        }
                    }
                    break;
                case 4:
                    AppExtraTaskObjectList appExtraTaskObjects = appDetailObject.getExtraTaskList();
                    // Only the first extra task with status 1 and a positive time is acted on. The
                    // inner break leaves the loop whether or not anything was saved, so later
                    // extra tasks are never reached.
                    for (int index = 0;index < appExtraTaskObjects.size();index ++) {
                        AppExtraTaskObject appExtraTaskObject = appExtraTaskObjects.get(index);
                        if (appExtraTaskObject.getStatus() == 1) {
                            if (appExtraTaskObject.getTaskTime() > 0) {
                                // An existing request for the package means this task was already
                                // recorded, so a repeat launch neither overwrites it nor shows the
                                // text again.
                                if(!TaskRequestStore.contains(context,appDetailObject.getPackageName())) {
                                    TaskRequest taskRequest = createTaskRequest(appDetailObject.getAdId(),appDetailObject.getAdKey());
                                    if (taskRequest != null) {
                                        TaskRequestStore.save(context,pkgName, taskRequest);

                                        TaskRecord taskObj = new TaskRecord();
                                        taskObj.setPackageName(pkgName);
                                        taskObj.setAppName(appDetailObject.getAppName());
                                        // Extra-task times are multiplied by 1000 before saving,
                                        // so 30 is stored as 30000, unlike the status 1 branch.
                                        taskObj.setTaskTime(appExtraTaskObject.getTaskTime() * 1000);
                                        taskObj.setTaskType(1);
                                        TaskRecordStore.save(context, taskObj);

                                        // The ad text toast is posted through TaskRunner instead
                                        // of being shown on this pool thread.
                                        TaskRunner.getInstance().post(new AdTextReportTask(this, appExtraTaskObject));
                                    }
                                }
                                break;
                            }
                        }
                    }
                    break;
            }
        }catch (Exception e){}
    }

    void startDownload(AppDetailObject appDetailObject,AdDownloadLimitListener limitListener){
        try {
            // The install limit applies only to status 1 ads. The remaining count is limit minus
            // installs, so a limit of 10 with 10 installs gives 0, and DownloadLimitTask then
            // notifies the listener or shows a toast.
            if(1 == appDetailObject.getAdTaskStatus()){
                LimitModel model = DiyOfferWallManager.getInstance(context).getLimitInfo();
                // Check是否到达下载安装量上限
                if(model != null && (model.getInstallLimit() - model.getInstallTimes()) <= 0){
                    // 到达上限，回调或提示
                    TaskRunner.getInstance().post(new DownloadLimitTask(this,limitListener));
                    // 不能继续downloadTask
                    return;
                }
            }

            // The URL is checked before the MD5, and only the first missing value is logged;
            // either case ends without notifying the observer.
            if(StringUtils.isAnyEmpty(new String[]{appDetailObject.getApkDownloadUrl()})) {
                Logger.error(EncryptedStrings.getEmptyApkUrlMessage(),appDetailObject.getAdId(),appDetailObject.getAppName());
            }else if(StringUtils.isAnyEmpty(new String[]{appDetailObject.getApkMd5()})) {
                Logger.error(EncryptedStrings.getEmptyMd5Message(),appDetailObject.getAdId(),appDetailObject.getAppName());
            }else{
                // 创建基础Task,包含Ad基本信息(app信息，版本信息，ad任务行为)
                AdTask adTask = new AdTask(String.valueOf(appDetailObject.getAdId()),3);
                AppInfo adPackage = new AppInfo();
                adPackage.setName(appDetailObject.getAppName());
                adPackage.setPackageName(appDetailObject.getPackageName());
                adTask.setAppInfo(adPackage);
                VersionInfo adVersion = new VersionInfo();
                adVersion.setVersionCode(appDetailObject.getVersionCode());
                adVersion.setUrl(appDetailObject.getApkDownloadUrl());
                adVersion.setMd5(appDetailObject.getApkMd5());
                adTask.setVersionInfo(adVersion);
                TaskBehavior apkTask = new TaskBehavior();
                apkTask.setAutoInstall(appDetailObject.getAutoInstallFlag() != 0);
                apkTask.setAutoOpen(appDetailObject.getAutoOpenFlag() != 0);
                adTask.setBehavior(apkTask);

                TaskRequest taskRequest = createTaskRequest(appDetailObject.getAdId(),appDetailObject.getAdKey());
                // A null request is only logged; the download still starts, with a null task
                // request attached.
                if(taskRequest == null){
                    Logger.error(EncryptedStrings.getTaskRequestFailedMessage());
                }

                DownloadRequest downloadTaskReq = new DownloadRequest();
                downloadTaskReq.setAdTask(adTask);
                downloadTaskReq.setReportData(appDetailObject.getReportData());
                downloadTaskReq.setCallbackData(appDetailObject.getCallbackData());
                downloadTaskReq.setNotifyEnabled(true);
                // Auto install is always set on the request, whatever the detail's auto-install
                // flag; that flag only sets the task behavior.
                downloadTaskReq.setAutoInstall(true);
                downloadTaskReq.setTaskRequest(taskRequest);
                downloadTaskReq.setTaskTime((long)appDetailObject.getTaskTime());
                // The same observer is registered as both listener types on every download;
                // whether a repeated registration adds duplicates depends on DownloadController.
                DownloadController.getInstance(context).addListener((DownloadListener) AdDownloadObserver.getInstance());
                DownloadController.getInstance(context).addListener((TransferListener) AdDownloadObserver.getInstance());
                // 开始任务
                DownloadController.getInstance(context).start(downloadTaskReq,null);
            }
        }catch (Throwable e){
            // Any failure while building or starting the download is reported to the observer as a
            // failure for this ad id; a failure in that report is ignored.
            try {
                AdDownloadObserver.getInstance().notifyFailure(appDetailObject.getAdId());
            }catch (Throwable e1){}
        }
    }
}
