/*
 * Stand-in for the com.cy.cy offer-wall SDK's download listener. The stand-in controller has no
 * download server, so the only event is a failure. Called on the main thread.
 */
package com.cy.cy.libs.adsbase.core.listener;

import com.cy.cy.libs.adsbase.js.request.DownloadRequest;

public interface DownloadListener {

    void onDownloadFailed(DownloadRequest request);
}
