/*
 * Stand-in for the com.cy.cy offer-wall SDK's hidden log texts: plain texts of our own that say
 * what each message is about. The %s take the ad id and the app name.
 */
package com.cy.cy.os.df.crypto;

public class EncryptedStrings {

    public static String getClickFailedMessage() {
        return "offer wall: ad click failed";
    }

    public static String getNullDetailMessage() {
        return "offer wall: ad click without ad detail";
    }

    public static String getEmptyApkUrlMessage() {
        return "offer wall: ad %s (%s) has no apk download url";
    }

    public static String getEmptyMd5Message() {
        return "offer wall: ad %s (%s) has no apk md5";
    }

    public static String getTaskRequestFailedMessage() {
        return "offer wall: could not build the task report request";
    }
}
