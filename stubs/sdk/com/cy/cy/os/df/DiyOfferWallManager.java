/*
 * Stand-in for the com.cy.cy offer-wall SDK's offer-wall manager (list, detail, open or
 * download). There is no offer server: the list always comes back empty, the detail is built
 * from the summary, and a click goes through AdDownloadHandler like the SDK's own.
 * Callbacks run on the main thread.
 */
package com.cy.cy.os.df;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DiyOfferWallManager {

    private static DiyOfferWallManager instance;

    private final Context context;
    private boolean checkAdConfig;

    private DiyOfferWallManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DiyOfferWallManager getInstance(Context context) {
        if (instance == null) {
            instance = new DiyOfferWallManager(context);
        }
        return instance;
    }

    public void checkDiyOffersAdConfig(boolean check) {
        this.checkAdConfig = check;
    }

    /** Launch report to the offer server; there is none here. */
    public void onAppLaunch() {
    }

    /** Answers once, on the main thread, with an empty list. */
    public void loadOfferWallAdList(int type, int page, int size,
                                    final AppSummaryDataInterface listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadAppSumDataSuccess(context, new AppSummaryObjectList());
            }
        });
    }

    /** Answers once, on the main thread, with a detail built from the summary. */
    public void loadAppDetailData(AppSummaryObject summary, final AppDetailDataInterface listener) {
        if (listener == null) {
            return;
        }
        final AppDetailObject detail = new AppDetailObject(summary);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadAppDetailDataSuccess(context, detail);
            }
        });
    }

    public void registerListener(DiyAppNotify notify) {
        AdDownloadObserver.getInstance().addNotify(notify);
    }

    public void removeListener(DiyAppNotify notify) {
        AdDownloadObserver.getInstance().removeNotify(notify);
    }

    /** Opens the offer's app if installed, else tries to download it (see AdDownloadHandler). */
    public void openOrDownloadApp(Activity activity, AppSummaryObject summary) {
        if (activity == null) {
            return;
        }
        AppDetailObject detail = summary == null ? null : new AppDetailObject(summary);
        AdDownloadHandler.getInstance(activity).handleAdClick(activity, detail, null);
    }

    /** The day's install limit; unknown without a server, so no limit. */
    LimitModel getLimitInfo() {
        return null;
    }
}
