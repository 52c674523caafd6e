/*
 * Stand-in for the com.cy.cy offer-wall SDK's package helper: is an app installed.
 */
package com.cy.cy.libs.common.system;

import android.content.Context;
import android.text.TextUtils;

public class PackageUtils {

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Throwable e) {
            return false;
        }
    }
}
