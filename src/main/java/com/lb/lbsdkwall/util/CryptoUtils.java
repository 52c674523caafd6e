/*
 * Wraps StringCipher calls so failures print their stack trace and yield an empty string instead
 * of propagating, and also gives a short timestamp string.
 */
package com.lb.lbsdkwall.util;

public class CryptoUtils {
    private static byte [] cipherKey = {0,0,0,0,0,0,0,0};
    /**
     * 当前时间戳
     * @return
     */
    public static String currentTimestamp(){
        // Keeps the last 8 digits of the millisecond clock, e.g. 1234567890123 becomes 67890123.
        String timestamp = String.valueOf((System.currentTimeMillis() ));
        if ( timestamp.length() > 8 ) {
            timestamp =  timestamp.substring(timestamp.length() - 8 );
        } else {
            timestamp = timestamp.substring(0, 8);
        }
        return timestamp;
    }

    public static String encrypt( String dString ,String name){
        StringCipher sc = new StringCipher();
        String returnStr="";
        try {
            returnStr = sc.encrypt(dString,name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnStr;
    }

    /**
     * Exceptions from the cipher are caught here as well, so callers get "" on failure.
     */
    public static String decrypt(String dString , String name) throws Exception {
        StringCipher sc = new StringCipher();
        String returnStr="";
        try {
            returnStr = sc.decrypt(dString,name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnStr;
    }

}
