/*
 * Stand-in for the com.cy.cy offer-wall SDK's app info of an ad task: name and package.
 */
package com.cy.cy.libs.adsbase.model.task;

public class AppInfo {

    private String name;
    private String packageName;

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
