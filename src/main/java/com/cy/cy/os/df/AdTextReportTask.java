/*
 * Shows an extra task's ad text as a toast, using the handler's application context and the
 * arguments 1 and 0 as given. Any throwable is ignored.
 */
package com.cy.cy.os.df;

import com.cy.cy.libs.adsbase.ui.toast.MessageToast;

class AdTextReportTask implements Runnable {
    final AdDownloadHandler outer;
    final AppExtraTaskObject extraTask;

    AdTextReportTask(AdDownloadHandler outer, AppExtraTaskObject extraTask) {
        this.outer = outer;
        this.extraTask = extraTask;
    }

    public void run() {
        try {
            new MessageToast(outer.context).show(extraTask.getAdText(),1,0);
        }catch (Throwable e){}
    }
}
