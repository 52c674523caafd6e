/*
 * Stand-in for the com.cy.cy offer-wall SDK's download observer: it listens to the download
 * controller and passes a failed download on to the registered DiyAppNotify listeners, on the
 * main thread.
 */
package com.cy.cy.os.df;

import android.os.Handler;
import android.os.Looper;

import com.cy.cy.libs.adsbase.core.listener.DownloadListener;
import com.cy.cy.libs.adsbase.js.request.DownloadRequest;
import com.cy.cy.libs.common.net.transfer.listener.TransferListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class AdDownloadObserver implements DownloadListener, TransferListener {

    private static AdDownloadObserver instance;

    private final List<DiyAppNotify> notifies = new CopyOnWriteArrayList<DiyAppNotify>();

    private AdDownloadObserver() {
    }

    static synchronized AdDownloadObserver getInstance() {
        if (instance == null) {
            instance = new AdDownloadObserver();
        }
        return instance;
    }

    void addNotify(DiyAppNotify notify) {
        if (notify != null && !notifies.contains(notify)) {
            notifies.add(notify);
        }
    }

    void removeNotify(DiyAppNotify notify) {
        notifies.remove(notify);
    }

    @Override
    public void onDownloadFailed(DownloadRequest request) {
        int adId = 0;
        try {
            adId = Integer.parseInt(request.getAdTask().getId());
        } catch (Throwable e) {
            // no ad id known
        }
        notifyFailure(adId);
    }

    void notifyFailure(final int adId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (DiyAppNotify notify : notifies) {
                    try {
                        notify.onDownloadFailed(adId);
                    } catch (Throwable e) {
                        // one listener's fault must not stop the others
                    }
                }
            }
        });
    }
}
