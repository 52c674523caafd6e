/*
 * Stand-in for the com.cy.cy offer-wall SDK's behaviour of an ad task after the download:
 * install and open on its own or not.
 */
package com.cy.cy.libs.adsbase.model.task;

public class TaskBehavior {

    private boolean autoInstall;
    private boolean autoOpen;

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }
}
