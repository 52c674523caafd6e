/*
 * Stand-in for the com.cy.cy offer-wall SDK's download listener type (what
 * DiyOfferWallManager.registerListener takes). The stand-in downloads nothing, so the only
 * event is a failed download. Called on the main thread.
 */
package com.cy.cy.os.df;

public interface DiyAppNotify {

    void onDownloadFailed(int adId);
}
