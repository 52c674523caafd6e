/*
 * Utility that computes the MD5 fingerprint of the host app's first signing certificate and
 * formats it as uppercase, colon-separated hex. downApp returns that fingerprint, an empty string
 * when the lookup or parsing fails, or null when digesting fails. test always returns an empty
 * string.
 */
package com.lb.lbsdkwall.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import com.lb.lbsdkwall.model.AppItem;

public class DownTestUtil {

    static AppItem adTaskApp = null;
    static int currLenght = 0;
    static Handler handler;
    static int length = 0;

    public static String test(String url) throws IOException {
        return "";
    }

    /**
     * Formats each byte as two uppercase hex digits joined by colons; a null or empty array gives
     * an empty string. For example, bytes 0x0A and 0xF3 give 0A:F3.
     */
    private static String byte2HexFormatted(byte[] arr) {
        if (arr != null) {
            int len = arr.length;
            StringBuilder buf = new StringBuilder(len * 2);
            for (int i = 0; i < len; i++) {
                // toHexString sign-extends negative bytes, so (byte)0xF3 yields fffffff3. A single
                // digit gets a leading zero, and a longer string keeps only its last two
                // characters, here f3.
                String tempStr = Integer.toHexString(arr[i]);
                int strLen = tempStr.length();
                if (strLen == 1)
                    tempStr = "0" + tempStr;
                if (strLen > 2)
                    tempStr = tempStr.substring(strLen - 2, strLen);

                buf.append(tempStr.toUpperCase());
                if (i < (len - 1)) {
                    buf.append(':');
                }
            }
            return buf.toString();
        }
        return ("");
    }

    /**
     * 返回本应用签名证书的 MD5 指纹（冒号分隔的十六进制）
     */
    public static String downApp(Object contextObj) {
        // The cast runs before any try block, so an argument that is not a Context throws
        // ClassCastException to the caller.
        Context context = (Context) contextObj;
        // The external storage state check gates the whole computation; when it fails, the method
        // returns an empty string instead of null.
        if (!Environment.getExternalStorageState().endsWith("mounted"))
            return "";
        BufferedInputStream instream = null;
        try {
            PackageManager pkManager = null;
            PackageInfo packageInfo = null;
            try {
                pkManager = context.getPackageManager();
                packageInfo = pkManager.getPackageInfo(
                        context.getPackageName(), PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            // Only the first signature is used. If the package lookup failed, packageInfo is null
            // and this throws NullPointerException, which the outer catch turns into an
            // empty-string result; a failed certificate factory or certificate parse ends the same
            // way.
            byte[] signdata = packageInfo.signatures[0].toByteArray();
            InputStream input = new ByteArrayInputStream(signdata);
            CertificateFactory cf = null;
            try {
                cf = CertificateFactory.getInstance("X509");
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            X509Certificate c = null;
            try {
                c = (X509Certificate) cf.generateCertificate(input);
            } catch (CertificateException e) {
                e.printStackTrace();
            }

            String sign_current_str = null;
            try {
                // An unavailable MD5 algorithm or an encoding failure is caught here and leaves
                // sign_current_str null, so the method then returns null rather than an empty
                // string.
                MessageDigest md = MessageDigest.getInstance("MD5");
                sign_current_str = byte2HexFormatted(md
                        .digest(c.getEncoded()));

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }
            return sign_current_str;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (instream != null)
                    instream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return "";
    }
}
