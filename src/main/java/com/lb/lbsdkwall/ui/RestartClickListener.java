/*
 * Handles the reward dialog's return button: it tries to force-stop the given package, then starts
 * the host app's own launch activity through the dialog's context, and dismisses the dialog
 * whatever the outcome of either step.
 */
package com.lb.lbsdkwall.ui;

import android.app.ActivityManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lb.lbsdkwall.util.Logger;

import java.lang.reflect.Method;

class RestartClickListener implements View.OnClickListener {
    final RewardDialog dialog;
    private final String packageName;


    RestartClickListener(RewardDialog rewardDialog, String packageName) {
        super();
        this.dialog = rewardDialog;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View buttonView) {
        // A null or empty package name skips the stop step but still relaunches the host app.
        if (!TextUtils.isEmpty(packageName)) {
            Logger.logDebug("kill process:" + packageName);
            try {
                ActivityManager am = ((ActivityManager) dialog.context.getSystemService("activity"));
                // forceStopPackage is looked up by reflection because it is not in the public
                // ActivityManager API; a missing method or a refused call lands in the catch and
                // is only logged.
                Class<?> ActivityManagerNative = Class.forName("android.app.ActivityManager");
                Method forceStopPackageM = ActivityManagerNative.getMethod("forceStopPackage", String.class);
                forceStopPackageM.invoke(am, packageName);
            } catch (Exception e) {
                if (e != null && e.getMessage() != null) {
                    Logger.logDebug("kill error:" + e.getMessage());
                }
            }

        }
        try {
            // getLaunchIntentForPackage returns null when the package has no launcher activity;
            // startActivity then throws, and the error is only logged.
            Intent intent = dialog.context.getPackageManager().getLaunchIntentForPackage(dialog.context.getPackageName());
            dialog.context.startActivity(intent);
        } catch (Exception e) {
            if (e != null && e.getMessage() != null) {
                Logger.logDebug("start self error:" + e.getMessage());
            }
        }
        dialog.dismiss();
    }
}
