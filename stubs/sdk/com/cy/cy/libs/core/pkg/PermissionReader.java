/*
 * Stand-in for the com.cy.cy offer-wall SDK's permission reader: the permissions a package
 * requests in its manifest (empty when unknown).
 */
package com.cy.cy.libs.core.pkg;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionReader {

    public static List<String> getRequestedPermissions(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (info != null && info.requestedPermissions != null) {
                return new ArrayList<String>(Arrays.asList(info.requestedPermissions));
            }
        } catch (Throwable e) {
            // unknown package
        }
        return new ArrayList<String>();
    }
}
