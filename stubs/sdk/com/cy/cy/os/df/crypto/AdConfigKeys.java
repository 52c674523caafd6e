/*
 * Stand-in for the com.cy.cy offer-wall SDK's hidden config value for task reports: a plain
 * text of our own that says what it is.
 */
package com.cy.cy.os.df.crypto;

public class AdConfigKeys {

    public static String getTertiaryAdConfig() {
        return "offer wall task report config";
    }
}
