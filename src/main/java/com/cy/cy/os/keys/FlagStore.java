/*
 * Caches one boolean setting in static fields, loaded from ConfigValues under the getKeyUpperR key
 * on the first getFlag call. setFlag writes it back and marks it for reloading.
 */
package com.cy.cy.os.keys;

import android.content.Context;

import com.cy.cy.os.store.ConfigValues;

public class FlagStore {

    private static boolean flagValue = false;
    private static boolean flagLoaded = false;

    /**
     * If loading throws, flagLoaded stays false, the last value is returned, and the next call
     * tries again.
     */
    public static boolean getFlag(Context context){
        try{
            if(!flagLoaded){
                flagValue = ConfigValues.getBoolean(context, StorageKeys.getKeyUpperR(), false);
                flagLoaded = true;
            }
        }catch (Throwable e){
        }
        return flagValue;
    }

    /**
     * The in-memory value changes before the write, so it holds even if the write fails. A
     * successful write clears flagLoaded, so the next getFlag reads the stored value back.
     */
    public static boolean setFlag(Context context, boolean v){
        try{
            flagValue = v;
            boolean ok = ConfigValues.putBoolean(context, StorageKeys.getKeyUpperR(), v, -1);
            if(ok){
                flagLoaded = false;
            }
            return ok;
        }catch (Throwable e){
        }
        return false;
    }

}
