/*
 * Stand-in for the com.cy.cy offer-wall SDK's key-pair base class: combine joins two key parts.
 */
package com.cy.cy.libs.adsbase;

public class KeyPairs {

    protected static String combine(String first, String second) {
        return (first == null ? "" : first) + (second == null ? "" : second);
    }
}
