/*
 * Stand-in for the com.cy.cy offer-wall SDK's offer summary: the fields the wall reads.
 * Serializable, because the wall sends it inside an Intent extra (in WallAd).
 */
package com.cy.cy.os.df;

import java.io.Serializable;

public class AppSummaryObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private int adId;
    private String appName;
    private String packageName;
    private String iconUrl;
    private String adSlogan;
    private String appSize;
    private String taskSteps;
    private int adTaskStatus;
    private int points;
    private int versionCode;
    private AppExtraTaskObjectList extraTaskList = new AppExtraTaskObjectList();

    public int getAdId() {
        return adId;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAdSlogan() {
        return adSlogan;
    }

    /** Size text, e.g. "12.5M". */
    public String getAppSize() {
        return appSize;
    }

    public String getTaskSteps() {
        return taskSteps;
    }

    /** 0 not started, 1 started, 2 completed, 3 failed, 4 has follow-up tasks. */
    public int getAdTaskStatus() {
        return adTaskStatus;
    }

    public int getPoints() {
        return points;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public AppExtraTaskObjectList getExtraTaskList() {
        return extraTaskList;
    }
}
