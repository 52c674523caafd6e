/*
 * Decides whether this code may start by running a fixed chain of checks against the host app:
 * network connectivity, the permissions its package requests, a set of declared component classes,
 * and optionally a broadcast receiver for the earn-points action. canStart joins the checks with
 * short-circuit &&, so the first failing check stops the rest and is the one that logs. Each
 * failure is logged through Logger.logError with a StorageKeys tag and, where there is one, the
 * name of what is missing. No state is kept, so every call queries the package manager and network
 * again.
 */
package com.cy.cy.os.check;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.cy.cy.FiveA;
import com.cy.cy.FiveB;
import com.cy.cy.FiveC;
import com.cy.cy.FiveD;
import com.cy.cy.libs.core.pkg.ComponentChecker;
import com.cy.cy.libs.core.pkg.PermissionReader;
import com.cy.cy.libs.util.log.Logger;
import com.cy.cy.libs.util.net.NetworkUtils;
import com.cy.cy.os.PointsBroadcastReceiver;
import com.cy.cy.os.PointsReceiver;
import com.cy.cy.os.keys.StorageKeys;

import java.util.List;

public class StartupChecker {

    /**
     * Takes the permission list PermissionReader returns for the app's own package name and
     * requires all seven named permissions. The && chain stops at the first missing one, so only
     * that permission is logged. A null or empty list fails without any log.
     */
    protected static boolean hasRequiredPermissions(Context context) {
        List<String> permissionList = PermissionReader.getRequestedPermissions(context, context.getPackageName());
        return permissionList != null && !permissionList.isEmpty()
                && listHasPermission(permissionList, "android.permission.INTERNET")
                && listHasPermission(permissionList, "android.permission.READ_PHONE_STATE")
                && listHasPermission(permissionList, "android.permission.ACCESS_NETWORK_STATE")
                && listHasPermission(permissionList, "android.permission.ACCESS_WIFI_STATE")
                && listHasPermission(permissionList, "android.permission.WRITE_EXTERNAL_STORAGE")
                && listHasPermission(permissionList, "android.permission.GET_TASKS")
                && listHasPermission(permissionList, "android.permission.PACKAGE_USAGE_STATS")
                ;
    }

    /**
     * Checks in a fixed order that FiveA is declared as an activity (only when needExpoad is
     * true), FiveB and FiveD as services, and FiveC as a receiver. The do/while(false) is a
     * breakable block: the first missing class is stored in targetClass and breaks to the single
     * log-and-fail path. Passing every check returns true from inside the block, so targetClass is
     * never null when logged. Example: needExpoad false and FiveB undeclared skips FiveA, logs
     * FiveB's name and returns false.
     */
    protected static boolean hasRequiredComponents(Context context, boolean needExpoad) {
        Class<?> targetClass = null;
        do {
            if (needExpoad && !ComponentChecker.isActivityDeclared(context, FiveA.class)) {
                targetClass = FiveA.class;
                break;
            }
            if (!ComponentChecker.isServiceDeclared(context, FiveB.class)) {
                targetClass = FiveB.class;
                break;
            }
            if (!ComponentChecker.isReceiverDeclared(context, FiveC.class)) {
                targetClass = FiveC.class;
                break;
            }
            if (!ComponentChecker.isServiceDeclared(context, FiveD.class)) {
                targetClass = FiveD.class;
                break;
            }
            return true;
        } while (false);
        Logger.logError(StorageKeys.getKeyUpperL(), targetClass.getName());
        return false;
    }

    /**
     * Returns true only when every check passes. A false needReceiver counts the receiver check as
     * passed, and needExpoad goes straight to hasRequiredComponents. hasPointsReceiver is called
     * with stopOnError true, so a missing receiver is logged.
     */
    public static boolean canStart(Context context, boolean needReceiver, boolean needExpoad) {
        return isNetworkReady(context)
                && hasRequiredPermissions(context)
                && hasRequiredComponents(context, needExpoad)
                && (needReceiver ? hasPointsReceiver(context, true) : true);
    }

    /**
     * Uses List.contains, so the match is exact and case-sensitive. A missing name is logged under
     * the getKeyUpperV tag.
     */
    protected static boolean listHasPermission(List<String> permissions, String permission) {
        boolean b = permissions.contains(permission);
        if (!b) {
            Logger.logError(StorageKeys.getKeyUpperV(), permission);
        }
        return b;
    }

    /**
     * The result comes from NetworkUtils.isConnected. A failure logs only the getKeyUpperB tag,
     * with no detail.
     */
    protected static boolean isNetworkReady(Context context) {
        boolean b = NetworkUtils.isConnected(context);
        if (!b) {
            Logger.logError(StorageKeys.getKeyUpperB());
        }
        return b;
    }

    /**
     * Looks for a PointsReceiver subclass, other than the built-in one,
     * registered for the earn-points action.
     */
    public static boolean hasPointsReceiver(Context context, boolean stopOnError) {
        try {
            PackageManager manager = context.getPackageManager();
            // A null action means no intent can be built, so the method returns false without
            // logging, even when stopOnError is true.
            String action = PointsReceiver.getActionName_EarnPoints(context);
            if (action == null) {
                return false;
            }
            Intent intent = new Intent(action);
            boolean have = false;
            // Resolves every broadcast receiver that matches the action, which can include
            // receivers in other packages; those are filtered out below.
            List<ResolveInfo> resolveInfos = manager.queryBroadcastReceivers(intent, 0);
            if (resolveInfos != null) {
                for (int i = 0; i < resolveInfos.size(); i++) {
                    ResolveInfo resolveInfo = resolveInfos.get(i);
                    if (resolveInfo != null) {
                        if (resolveInfo.activityInfo != null) {
                            try {
                                // Class.forName loads and initializes the class through this
                                // code's class loader. Names that cannot be loaded here, such as
                                // receivers from other packages, throw and are skipped by the
                                // empty catch.
                                Class<?> targetActivity = Class.forName(resolveInfo.activityInfo.name);
                                if (PointsReceiver.class.isAssignableFrom(targetActivity)) {
                                    // Compares simple names only, so any subclass whose simple
                                    // name is PointsBroadcastReceiver is skipped too, whatever its
                                    // package.
                                    if (!targetActivity.getSimpleName().equals(PointsBroadcastReceiver.class.getSimpleName())) {
                                        have = true;
                                        break;
                                    }
                                }
                            } catch (Throwable e) {
                            }
                        }
                    }
                }
                // A null resolveInfos list skips this branch and reaches the final return false
                // without logging.
                if (have) {
                    return true;
                } else {
                    if (stopOnError) {
                        Logger.logError(StorageKeys.getKeyUpperH(), PointsReceiver.class.getName());
                    }
                }
            }
        } catch (Throwable e) {
            // Any other throwable also ends in false; the throwable is logged only when
            // stopOnError is true.
            if (stopOnError) {
                Logger.logThrowable(e);
            }
        }
        return false;
    }

}
