/*
 * Stand-in for the umeng social SDK's share request (the share service and the QQ/WeChat apps
 * can't be had here): the share succeeds where the platform's app is on the device signed in
 * (UMShareAPI.signIn) or a test has set a result with UMShareAPI.setResult; otherwise it reports
 * "cancelled" on the main thread, as without the app.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    public String title, text, targetUrl;
    public UMImage media;

    /**
     * The activity is ignored here, whereas umeng's ShareAction opens the platform's share screen
     * from it.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public void share() {
        final boolean shared = UMShareAPI.result(platform) != null;
        final SHARE_MEDIA platform = this.platform;
        final UMShareListener listener = this.listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (shared) {
                    listener.onResult(platform);
                } else {
                    listener.onCancel(platform);
                }
            }
        });
    }
}
