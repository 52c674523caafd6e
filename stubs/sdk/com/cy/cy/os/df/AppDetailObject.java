/*
 * Stand-in for the com.cy.cy offer-wall SDK's offer detail. Without a server, it is built from
 * the offer summary's fields; what only the server knows (download url, md5, report data, ...)
 * stays empty.
 */
package com.cy.cy.os.df;

public class AppDetailObject {

    private final int adId;
    private final String appName;
    private final String packageName;
    private final String taskSteps;
    private final int adTaskStatus;
    private final int versionCode;
    private final AppExtraTaskObjectList extraTaskList;

    public AppDetailObject(AppSummaryObject summary) {
        if (summary == null) {
            adId = 0;
            appName = null;
            packageName = null;
            taskSteps = null;
            adTaskStatus = 0;
            versionCode = 0;
            extraTaskList = new AppExtraTaskObjectList();
        } else {
            adId = summary.getAdId();
            appName = summary.getAppName();
            packageName = summary.getPackageName();
            taskSteps = summary.getTaskSteps();
            adTaskStatus = summary.getAdTaskStatus();
            versionCode = summary.getVersionCode();
            extraTaskList = summary.getExtraTaskList() != null
                    ? summary.getExtraTaskList() : new AppExtraTaskObjectList();
        }
    }

    public int getAdId() {
        return adId;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTaskSteps() {
        return taskSteps;
    }

    /** 0 not started, 1 started, 2 completed, 3 failed, 4 has follow-up tasks. */
    public int getAdTaskStatus() {
        return adTaskStatus;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public AppExtraTaskObjectList getExtraTaskList() {
        return extraTaskList;
    }

    /** 0 app to install, 1 app already installed, 2 link; always 0 here. */
    public int getAdForm() {
        return 0;
    }

    public String getAdKey() {
        return null;
    }

    public String getUrl() {
        return null;
    }

    public String getGoogleAdDownloadUrl() {
        return null;
    }

    public String getApkDownloadUrl() {
        return null;
    }

    public String getApkMd5() {
        return null;
    }

    /** Required use time in seconds. */
    public int getTaskTime() {
        return 0;
    }

    public int getAutoInstallFlag() {
        return 0;
    }

    public int getAutoOpenFlag() {
        return 0;
    }

    public String getReportData() {
        return null;
    }

    public String getCallbackData() {
        return null;
    }
}
