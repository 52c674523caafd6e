/*
 * Stand-in for the umeng social SDK's entry point (the share and sign-in services and the
 * QQ/WeChat apps can't be had here). Like a device without those apps, every sign-in and share
 * reports "cancelled" on the main thread, unless a test has set the result with setResult.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    /** The action codes handed to the sign-in callback. */
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static Map<String, String> result;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    /**
     * For tests: the data every later sign-in and profile request completes with, and shares then
     * succeed; null (the default) makes them all report "cancelled".
     */
    public static void setResult(Map<String, String> data) {
        result = data;
    }

    static Map<String, String> result() {
        return result;
    }

    /** Signs in with the platform's app. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    /** Reads the signed-in user's profile from the platform. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    /** Hands the platform app's answer on; nothing comes back from an app here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> data = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (data == null) {
                    listener.onCancel(platform, action);
                } else {
                    listener.onComplete(platform, action, data);
                }
            }
        });
    }
}
