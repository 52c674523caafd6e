/*
 * Builds three key pairs by passing two StorageKeys values at a time to the inherited combine
 * method. Every call decrypts both values again.
 */
package com.cy.cy.os.keys;

import com.cy.cy.libs.adsbase.KeyPairs;

public class PairKeys extends KeyPairs {
    public static String getFirstPair(){
        return combine(StorageKeys.getKeyLowerM(), StorageKeys.getKeyUpperK());
    }
    public static String getSecondPair(){
        return combine(StorageKeys.getKeyUpperU(), StorageKeys.getKeyLowerN());
    }
    public static String getThirdPair(){
        return combine(StorageKeys.getKeyUpperT(), StorageKeys.getKeyLowerR());
    }
}
