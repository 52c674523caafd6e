/*
 * Stand-in for the com.cy.cy offer-wall SDK's app launcher: starts an app's launch intent, or
 * the activity an intent URI ("...#Intent;...;end") names.
 */
package com.cy.cy.libs.common.system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AppLauncher {

    public static boolean launchApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** uriFlags go to Intent.parseUri; options (may be null) to startActivity. */
    public static boolean startUri(Context context, String intentUri, int uriFlags, Bundle options) {
        try {
            Intent intent = Intent.parseUri(intentUri, uriFlags);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent, options);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
