/*
 * Stand-in for the com.cy.cy offer-wall SDK's version info of an ad task: version code, APK url
 * and md5.
 */
package com.cy.cy.libs.adsbase.model.task;

public class VersionInfo {

    private int versionCode;
    private String url;
    private String md5;

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
