/*
 * Offers typed reads and writes over one lazily created KeyValueTable backed by StoreProvider's
 * DataStore. Every value is stored as a string: longs as decimal text, and booleans are read back
 * from "1" or "0". Every method swallows throwables and returns the caller's default, or false for
 * writes.
 */
package com.cy.cy.os.store;

import android.content.Context;

import com.cy.cy.libs.core.storage.KeyValueTable;
import com.cy.cy.libs.core.text.StringUtils;

public class ConfigValues {

    private static KeyValueTable store;

    /**
     * Text that is not a number makes Long.valueOf throw, and the catch returns the caller's
     * default. For example, "42" yields 42 and "abc" yields defValue.
     */
    public static long getLong(Context context, String key, long defValue) {
        try {
            String value = ConfigValues.getString(context, key, null);
            if (!StringUtils.isEmpty(value)) {
                defValue = Long.valueOf(value);
            }
        } catch (Throwable e) {
        }
        return defValue;
    }

    public static String getString(Context context, String key, String defValue) {
        try {
            ensureStore(context);
            defValue = store.getString(key, defValue);
        } catch (Throwable e) {
        }
        return defValue;
    }

    /**
     * Synchronized so that concurrent first calls create only one table, which every later call
     * reuses for the life of the process.
     */
    private static synchronized void ensureStore(Context context) {
        if (store == null) {
            store = new KeyValueTable("android".trim() + "", StoreProvider.getStore(context));
        }
    }

    /**
     * cacheTimeout is passed unchanged to KeyValueTable.putString; FlagStore passes -1.
     */
    public static boolean putLong(Context context, String key, long value,
                                  long cacheTimeout) {
        return putString(context, key, String.valueOf(value), cacheTimeout);
    }

    public static boolean putString(Context context, String key, String value,
                                    long cacheTimeout) {
        boolean b = false;
        try {
            ensureStore(context);
            b = store.putString(key, value, cacheTimeout);
        } catch (Throwable e) {
        }
        return b;

    }

    /**
     * A stored value other than "1" or "0", or no value at all, leaves def unchanged.
     */
    public static boolean getBoolean(Context context, String key, boolean def) {
        try {
            String value = ConfigValues.getString(context, key, null);
            if (!StringUtils.isEmpty(value)) {
                if ("1".equals(value)) {
                    def = true;
                } else if ("0".equals(value)) {
                    def = false;
                }
            }
        } catch (Throwable e) {
        }
        return def;
    }

    public static boolean putBoolean(Context context, String key, boolean v, long cacheTimeout) {
        return putString(context, key, v ? "" : "", cacheTimeout);
    }
}
