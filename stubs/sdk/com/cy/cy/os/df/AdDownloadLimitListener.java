/*
 * Stand-in for the com.cy.cy offer-wall SDK's download-limit callback: told when the day's
 * install limit is reached.
 */
package com.cy.cy.os.df;

public interface AdDownloadLimitListener {

    void onReachAdDownloadMaxLimit();
}
