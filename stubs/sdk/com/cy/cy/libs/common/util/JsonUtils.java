/*
 * Stand-in for the com.cy.cy offer-wall SDK's JSON helper: put that ignores errors.
 */
package com.cy.cy.libs.common.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static void put(JSONObject json, String name, Object value) {
        if (json == null || name == null) {
            return;
        }
        try {
            json.put(name, value);
        } catch (JSONException e) {
            // ignored
        }
    }
}
