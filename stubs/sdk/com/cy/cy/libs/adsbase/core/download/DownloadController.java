/*
 * Stand-in for the com.cy.cy offer-wall SDK's APK download controller. There is no vendor
 * download server, so every started download is reported as failed to the listeners, on the
 * main thread.
 */
package com.cy.cy.libs.adsbase.core.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cy.cy.libs.adsbase.core.listener.DownloadListener;
import com.cy.cy.libs.adsbase.js.request.DownloadRequest;
import com.cy.cy.libs.common.net.transfer.listener.TransferListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadController {

    private static DownloadController instance;

    private final List<DownloadListener> downloadListeners = new CopyOnWriteArrayList<DownloadListener>();
    private final List<TransferListener> transferListeners = new CopyOnWriteArrayList<TransferListener>();

    private DownloadController() {
    }

    public static synchronized DownloadController getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadController();
        }
        return instance;
    }

    public void addListener(DownloadListener listener) {
        if (listener != null && !downloadListeners.contains(listener)) {
            downloadListeners.add(listener);
        }
    }

    public void addListener(TransferListener listener) {
        if (listener != null && !transferListeners.contains(listener)) {
            transferListeners.add(listener);
        }
    }

    /** Reports the download as failed to the listeners and to the extra one, if any. */
    public void start(final DownloadRequest request, final DownloadListener extraListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : downloadListeners) {
                    fail(listener, request);
                }
                if (extraListener != null && !downloadListeners.contains(extraListener)) {
                    fail(extraListener, request);
                }
            }
        });
    }

    private static void fail(DownloadListener listener, DownloadRequest request) {
        try {
            listener.onDownloadFailed(request);
        } catch (Throwable e) {
            // one listener's fault must not stop the others
        }
    }
}
