/*
 * Supplies the named strings that the package uses as storage keys, log tags and the data store
 * name. Each getter passes fixed arguments to CipherHelper.decrypt and returns the result without
 * caching, so every caller pays the decrypt cost each time.
 */
package com.cy.cy.os.keys;

import com.cy.cy.libs.core.crypto.CipherHelper;

/**
 * Encrypted string constants, decrypted on each access.
 */
public class StorageKeys {
    public static String getKeyUpperA() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    /**
     * Tag logged by StartupChecker.isNetworkReady when there is no connection.
     */
    public static String getKeyUpperB() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyUpperC() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyUpperD() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyUpperE() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyUpperF() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyUpperG() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    /**
     * Tag logged by StartupChecker.hasPointsReceiver when no matching receiver is found.
     */
    public static String getKeyUpperH() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyUpperI() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyUpperJ() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    /**
     * Second half of PairKeys.getFirstPair.
     */
    public static String getKeyUpperK() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    /**
     * Tag logged with the missing class name in StartupChecker.hasRequiredComponents.
     */
    public static String getKeyUpperL() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyUpperM() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyUpperN() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyUpperO() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyUpperP() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyUpperQ() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    /**
     * Storage key for the boolean that FlagStore reads and writes.
     */
    public static String getKeyUpperR() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyUpperS() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    /**
     * First half of PairKeys.getThirdPair.
     */
    public static String getKeyUpperT() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    /**
     * First half of PairKeys.getSecondPair.
     */
    public static String getKeyUpperU() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    /**
     * Tag logged with the missing permission in StartupChecker.listHasPermission.
     */
    public static String getKeyUpperV() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerA() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerB() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerC() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerD() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerE() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerF() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerG() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerH() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerI() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerJ() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerK() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerL() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    /**
     * First half of PairKeys.getFirstPair.
     */
    public static String getKeyLowerM() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    /**
     * Second half of PairKeys.getSecondPair.
     */
    public static String getKeyLowerN() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerO() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerP() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerQ() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    /**
     * Second half of PairKeys.getThirdPair.
     */
    public static String getKeyLowerR() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerS() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    /**
     * Name passed to the DataStore built by StoreProvider.
     */
    public static String getKeyLowerT() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerU() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerV() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerW() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerX() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerY() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
    public static String getKeyLowerZ() {
        return CipherHelper.decrypt("", "android", "".getBytes());
    }
}
