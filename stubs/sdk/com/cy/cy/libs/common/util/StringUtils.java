/*
 * Stand-in for the com.cy.cy offer-wall SDK's string helper: is any of the texts empty.
 */
package com.cy.cy.libs.common.util;

public class StringUtils {

    public static boolean isAnyEmpty(String... texts) {
        if (texts == null) {
            return true;
        }
        for (String text : texts) {
            if (text == null || text.length() == 0) {
                return true;
            }
        }
        return false;
    }
}
