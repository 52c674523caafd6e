/*
 * Stand-in for the com.cy.cy offer-wall SDK's hidden-string decoder. There is no cipher here: a
 * non-empty text comes back as given, and the blanked (empty) texts of the first commit come
 * back as one plain placeholder of our own, so that names and keys built from them are usable.
 */
package com.cy.cy.libs.core.crypto;

public class CipherHelper {

    static final String PLACEHOLDER = "hidden_offer_wall_text";

    public static String decrypt(String text, String key, byte[] iv) {
        if (text == null || text.length() == 0) {
            return PLACEHOLDER;
        }
        return text;
    }
}
