/*
 * Loads the lb_wall native library when the class is first initialized, printing a warning instead
 * of failing, and declares a native token method.
 */
package com.lb.lbsdkwall.enc;

import android.content.Context;

public class EncryptUtil {
    static {

        try {
            System.loadLibrary("lb_wall");
        } catch (UnsatisfiedLinkError ule) {
            System.err.println("WARNING: Could not load lb_wall library!");
        }
    }
    public native String token(Context context,String str);
}
