/*
 * Stand-in for the channel-11 offer-wall SDK's entry point (an ad service that can't be had
 * here). It keeps the app key and user id it is given, has no offers (both lists answer empty)
 * and so can start no download. Every answer is posted to the main looper.
 */
package com.shujunxsz;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class DevInit {

    private static String appKey;
    private static String userId;

    private DevInit() {
    }

    public static void initGoogleContext(Activity activity, String key) {
        appKey = key;
    }

    public static void setCurrentUserID(Activity activity, String id) {
        userId = id;
    }

    /** Answers the offer list; there are no offers. */
    public static void getList(Context context, int page, int count, final GetAdListListener listener) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.getAdListSucceeded(new ArrayList());
            }
        });
    }

    /** Answers the sign-in task list; there are no tasks. */
    public static void getTaskAdList(Context context, final GetAdTaskListListener listener) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.getAdListSucceeded(new ArrayList());
            }
        });
    }

    /** No offer is known, so the download cannot start. */
    public static void download(Activity activity, final String name, AdType type, final DownloadCallback callback) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadFailed("no such offer: " + name);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
