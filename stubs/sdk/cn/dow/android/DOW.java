/*
 * Stand-in for the channel-12 offer-wall SDK's entry point (an ad service that can't be had
 * here). Start-up succeeds, both offer lists answer empty, an offer's detail is not found and no
 * download can start; listeners are kept as given. Every answer is posted to the main looper.
 */
package cn.dow.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.dow.android.listener.DLoadListener;
import cn.dow.android.listener.DataListener;
import cn.dow.android.listener.DownloadListener;
import cn.dow.android.listener.MissionListener;

import java.util.ArrayList;
import java.util.List;

public class DOW {

    private static DOW instance;

    private final List<DownloadListener> downloadListeners = new ArrayList<DownloadListener>();
    private final List<MissionListener> missionListeners = new ArrayList<MissionListener>();
    private String userId;
    private boolean launched;

    private DOW() {
    }

    public static synchronized DOW getInstance(Context context) {
        if (instance == null) {
            instance = new DOW();
        }
        return instance;
    }

    /** Notes that the offer wall was opened. */
    public void onAOWLaunch() {
        launched = true;
    }

    /** Keeps the user id; start-up always succeeds. */
    public void init(String userId, final DLoadListener listener) {
        this.userId = userId;
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    /** Answers the offer list; there are no offers. */
    public void getNormalAdList(Context context, int page, DataListener listener) {
        answerEmptyList(listener);
    }

    /** Answers the sign-in (reopen) list; there are no tasks. */
    public void getReopenAdList(Context context, int page, DataListener listener) {
        answerEmptyList(listener);
    }

    /** No offer is known, so there is no detail. */
    public void getAdDetail(Activity activity, final String adId, final DataListener listener) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError("no such offer: " + adId);
            }
        });
    }

    public synchronized void registerDownLoadListener(DownloadListener listener) {
        if (listener != null && !downloadListeners.contains(listener)) {
            downloadListeners.add(listener);
        }
    }

    public synchronized void unRegisterDownloadListener(DownloadListener listener) {
        downloadListeners.remove(listener);
    }

    public synchronized void addMissionListener(Activity activity, MissionListener listener) {
        if (listener != null) {
            missionListeners.add(listener);
        }
    }

    public void download(Activity activity, int adId, String packageName) {
        downloadFailed(packageName, "no such offer: " + adId);
    }

    public void download(Activity activity, String adId, String packageName) {
        downloadFailed(packageName, "no such offer: " + adId);
    }

    /** Tells the registered download listeners that the download cannot start. */
    private void downloadFailed(final String packageName, final String message) {
        final List<DownloadListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<DownloadListener>(downloadListeners);
        }
        if (listeners.isEmpty()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners) {
                    l.onDownloadFailed(packageName, message);
                }
            }
        });
    }

    private static void answerEmptyList(final DataListener listener) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(new Object[] {new ArrayList<Object>()});
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
