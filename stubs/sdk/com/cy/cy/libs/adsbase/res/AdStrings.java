/*
 * Stand-in for the com.cy.cy offer-wall SDK's hidden user-facing texts: a plain text of our own.
 */
package com.cy.cy.libs.adsbase.res;

public class AdStrings {

    public static String getDownloadLimitMessage() {
        return "Today's download limit for offers has been reached.";
    }
}
