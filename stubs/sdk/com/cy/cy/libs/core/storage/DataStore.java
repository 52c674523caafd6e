/*
 * Stand-in for the com.cy.cy offer-wall SDK's local database: a SharedPreferences file with the
 * given name (the version is not needed).
 */
package com.cy.cy.libs.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class DataStore {

    private final SharedPreferences preferences;

    public DataStore(Context context, String name, int version) {
        String fileName = (name == null || name.length() == 0) ? "cy_offer_wall_store" : name;
        this.preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    SharedPreferences getPreferences() {
        return preferences;
    }
}
