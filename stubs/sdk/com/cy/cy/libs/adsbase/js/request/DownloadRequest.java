/*
 * Stand-in for the com.cy.cy offer-wall SDK's download request: the ad task and the download
 * options.
 */
package com.cy.cy.libs.adsbase.js.request;

import com.cy.cy.libs.adsbase.model.task.AdTask;

public class DownloadRequest {

    private AdTask adTask;
    private String reportData;
    private String callbackData;
    private boolean notifyEnabled;
    private boolean autoInstall;
    private TaskRequest taskRequest;
    private long taskTime;

    public AdTask getAdTask() {
        return adTask;
    }

    public void setAdTask(AdTask adTask) {
        this.adTask = adTask;
    }

    public void setReportData(String reportData) {
        this.reportData = reportData;
    }

    public void setCallbackData(String callbackData) {
        this.callbackData = callbackData;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public void setTaskRequest(TaskRequest taskRequest) {
        this.taskRequest = taskRequest;
    }

    public void setTaskTime(long taskTime) {
        this.taskTime = taskTime;
    }
}
