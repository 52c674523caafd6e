/*
 * Stand-in for the com.cy.cy offer-wall SDK's ad task: id, type, app, version and behaviour.
 */
package com.cy.cy.libs.adsbase.model.task;

public class AdTask {

    private final String id;
    private final int type;
    private AppInfo appInfo;
    private VersionInfo versionInfo;
    private TaskBehavior behavior;

    public AdTask(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public void setBehavior(TaskBehavior behavior) {
        this.behavior = behavior;
    }
}
