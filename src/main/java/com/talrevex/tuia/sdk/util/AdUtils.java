/*
 * Static helpers: completing protocol-relative URLs, making short random suffixes, and producing
 * an MD5 hex digest used as the request token.
 */
package com.talrevex.tuia.sdk.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * URL, id and signature helpers of the SDK.
 */
public class AdUtils {

    /** The server gives protocol-relative URLs ("//host/path"); they are loaded over https. */
    public static String buildUrl(String url) {
        return url != null && url.startsWith("//") ? "https:" + url : url;
    }

    /** Appended to request and track ids so that two made in the same millisecond differ. */
    public static String uniqueSuffix() {
        // The first 8 characters of a random UUID are 8 hex digits, about 4.3 billion possible
        // values.
        return UUID.randomUUID().toString().substring(0, 8);
    }

    /** The request token: lowercase hex MD5 of the text. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive, so each byte prints as exactly
                // two hex digits (-1 becomes "ff"); 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
