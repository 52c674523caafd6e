/*
 * Stand-in for the com.cy.cy offer-wall SDK's task report request (what would be sent to its
 * server once an app trial is done). Nothing sends it here.
 */
package com.cy.cy.libs.adsbase.js.request;

public class TaskRequest {

    private String config;
    private String appId;
    private String appKey;
    private int type;
    private String data;

    public void setConfig(String config) {
        this.config = config;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** JSON text. */
    public void setData(String data) {
        this.data = data;
    }
}
