/*
 * Stand-in for the com.cy.cy offer-wall SDK's follow-up task of an offer (e.g. "open the app
 * again on day 3"). Serializable, because it travels inside an Intent extra.
 */
package com.cy.cy.os.df;

import java.io.Serializable;

public class AppExtraTaskObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private int points;
    private String adText;
    private int status;
    private long startTimeStamp;
    private int taskTime;

    public int getPoints() {
        return points;
    }

    public String getAdText() {
        return adText;
    }

    /** 0 pending, 1 available, 2 completed, 3 hidden. */
    public int getStatus() {
        return status;
    }

    /** Start time in seconds since the epoch. */
    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    /** Required use time in seconds. */
    public int getTaskTime() {
        return taskTime;
    }
}
