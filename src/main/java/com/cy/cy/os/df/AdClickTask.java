/*
 * Runs one ad click away from the calling thread. It first initialises the SDK and then branches
 * on the detail's ad form. It either checks the environment and then opens an installed app or
 * downloads a missing one, only handles an already installed app, or opens the detail's URL as an
 * intent URI. All real work is delegated back to the shared AdDownloadHandler, and any throwable
 * is logged instead of propagated.
 */
package com.cy.cy.os.df;

import android.app.Activity;

import com.cy.cy.libs.adsbase.core.task.EnvironmentChecker;
import com.cy.cy.libs.base.log.Logger;
import com.cy.cy.libs.common.system.AppLauncher;
import com.cy.cy.libs.common.system.PackageUtils;
import com.cy.cy.os.df.crypto.EncryptedStrings;
import com.cy.cy.os.init.SdkInitializer;
import com.cy.cy.os.service.starter.ServiceStarter;

class AdClickTask implements Runnable {
    final AdDownloadHandler outer;
    final AppDetailObject detail;
    final Activity activity;
    final AdDownloadLimitListener listener;

    AdClickTask(AdDownloadHandler outter, AppDetailObject detail, Activity activity, AdDownloadLimitListener listener) {
        this.outer = outter;
        this.detail = detail;
        this.activity = activity;
        this.listener = listener;
    }

    public void run() {
        try {
            // Initialisation runs before every branch, on the pool thread that
            // AdDownloadHandler.handleAdClick hands this task to.
            SdkInitializer.init(outer.context);
            switch (detail.getAdForm()) {
                case 0:
                    // A failed environment check ends the click here, with no download, no launch
                    // and no log.
                    if (EnvironmentChecker.check(outer.context,activity)) {
                        ServiceStarter.start(outer.context);
                        if(PackageUtils.isInstalled(outer.context,detail.getPackageName()))
                            outer.dispatchTaskStatus(detail);
                        else outer.startDownload(detail,listener);
                    }
                    break;
                case 1:
                    // Form 1 never downloads; when the app is not installed nothing happens.
                    if(PackageUtils.isInstalled(outer.context,detail.getPackageName()))
                        outer.dispatchTaskStatus(detail);
                    break;
                case 2:
                    // The URL gets an intent-URI suffix naming the VIEW action, so a URL u becomes
                    // u#Intent;action=android.intent.action.VIEW;end before AppLauncher opens it.
                    AppLauncher.startUri(outer.context,detail.getUrl() + "#Intent;action=android.intent.action.VIEW;end",0,null);
                    break;
            }
        } catch (Throwable e) {
            Logger.error(EncryptedStrings.getClickFailedMessage());
        }
    }
}
