/*
 * Stand-in for the com.cy.cy offer-wall SDK's other string helper: is a text empty.
 */
package com.cy.cy.libs.core.text;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
