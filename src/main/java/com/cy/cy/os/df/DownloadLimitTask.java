/*
 * Reacts to the install limit being reached. A supplied listener is called; without one, a toast
 * shows the download-limit message.
 */
package com.cy.cy.os.df;

import com.cy.cy.libs.adsbase.res.AdStrings;
import com.cy.cy.libs.adsbase.ui.toast.MessageToast;
import com.cy.cy.libs.common.system.DeviceInfo;

class DownloadLimitTask implements Runnable {
    @Override
    public void run() {
        if(listener != null){
            listener.onReachAdDownloadMaxLimit();
        }else{
            try {
                MessageToast downLimitReport = new MessageToast(outer.context);
                int duration = 0;
                try {
                    // The duration is 90% of the device display duration, truncated, so 3500
                    // becomes 3150; if the lookup throws, it stays 0.
                    duration =  (int) (DeviceInfo.getInstance(outer.context).getDisplayDuration() * 0.9);
                }catch (Throwable e){}
                downLimitReport.show(AdStrings.getDownloadLimitMessage(),1,duration);
            } catch (Throwable e) {}
        }
    }

    final AdDownloadHandler outer;
    final AdDownloadLimitListener listener;

    DownloadLimitTask(AdDownloadHandler outter, AdDownloadLimitListener listener) {
        this.outer = outter;
        this.listener = listener;
    }
}
