/*
 * Stand-in for the com.cy.cy offer-wall SDK's record of a timed app trial (which app, how long,
 * first task or follow-up task).
 */
package com.cy.cy.libs.adsbase.core.task;

public class TaskRecord {

    private String packageName;
    private String appName;
    private long taskTime;
    private int taskType;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setTaskTime(long taskTime) {
        this.taskTime = taskTime;
    }

    /** 0 the offer's own task, 1 a follow-up task. */
    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
