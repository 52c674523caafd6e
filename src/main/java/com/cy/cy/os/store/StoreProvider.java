/*
 * Holds one process-wide DataStore, built on first request from the application context with the
 * getKeyLowerT name and the number 1.
 */
package com.cy.cy.os.store;

import android.content.Context;

import com.cy.cy.libs.adsbase.store.StoreHolder;
import com.cy.cy.libs.core.storage.DataStore;
import com.cy.cy.os.keys.StorageKeys;

public class StoreProvider extends StoreHolder {

    private static DataStore store;

    /**
     * Uses the application context so the cached store does not keep a caller's activity alive. If
     * construction throws, null is returned and the next call tries again, and ConfigValues would
     * pass that null into its table.
     */
    public static synchronized DataStore getStore(Context context){
        try {
            if(store == null){
                store = new DataStore(context.getApplicationContext(), StorageKeys.getKeyLowerT(), 1);
            }
        }catch (Throwable e){
        }
        return store;
    }

}
