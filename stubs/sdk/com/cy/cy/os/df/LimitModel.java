/*
 * Stand-in for the com.cy.cy offer-wall SDK's install-limit data (from its server). The
 * stand-in has no server and hands out none.
 */
package com.cy.cy.os.df;

public class LimitModel {

    private int installLimit;
    private int installTimes;

    public int getInstallLimit() {
        return installLimit;
    }

    public int getInstallTimes() {
        return installTimes;
    }
}
