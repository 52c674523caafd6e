/*
 * Base result holder: subclasses fill in the error code and message after construction, and
 * isSucess checks only that the code equals 0.
 */
package com.talrevex.tuia.sdk.http;

/**
 * Result of a request to the ad server: an error code (0 is success), a message, and the body it
 * was read from.
 */
public class AdCallback {

    final String rawData;
    /**
     * Defaults to 0, so a result whose code is never set reads as success.
     */
    private int error_code;
    private String message;

    public AdCallback(String rawData) {
        this.rawData = rawData;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSucess() {
        return error_code == 0;
    }
}
