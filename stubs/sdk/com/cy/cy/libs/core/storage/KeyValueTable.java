/*
 * Stand-in for the com.cy.cy offer-wall SDK's key-value table over its local database: values
 * are kept in the DataStore's SharedPreferences under "table/key", each with an optional
 * expiry.
 */
package com.cy.cy.libs.core.storage;

import android.content.SharedPreferences;

public class KeyValueTable {

    private static final String EXPIRES = "#expires";

    private final String table;
    private final DataStore store;

    public KeyValueTable(String table, DataStore store) {
        this.table = table == null ? "" : table;
        this.store = store;
    }

    public String getString(String key, String defValue) {
        if (store == null || key == null) {
            return defValue;
        }
        SharedPreferences prefs = store.getPreferences();
        String name = name(key);
        long expires = prefs.getLong(name + EXPIRES, -1);
        if (expires >= 0 && System.currentTimeMillis() > expires) {
            return defValue;
        }
        return prefs.getString(name, defValue);
    }

    /** cacheTimeoutMs is how long the value stays; -1 (or any value <= 0) keeps it for good. */
    public boolean putString(String key, String value, long cacheTimeoutMs) {
        if (store == null || key == null) {
            return false;
        }
        String name = name(key);
        SharedPreferences.Editor editor = store.getPreferences().edit();
        editor.putString(name, value);
        if (cacheTimeoutMs > 0) {
            editor.putLong(name + EXPIRES, System.currentTimeMillis() + cacheTimeoutMs);
        } else {
            editor.remove(name + EXPIRES);
        }
        return editor.commit();
    }

    private String name(String key) {
        return table + "/" + key;
    }
}
