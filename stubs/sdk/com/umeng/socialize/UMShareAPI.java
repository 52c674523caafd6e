/*
 * Stand-in for the umeng social SDK's entry point (the share and sign-in services and the
 * QQ/WeChat apps can't be had here). Where the device has the platform's app signed in (signIn:
 * the start's options -Dqq and -Dwechat), its sign-in completes with that account and its shares
 * succeed; like a device without those apps, the others report "cancelled" on the main thread,
 * unless a test has set the result for all with setResult.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The action codes handed to the sign-in callback. */
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static Map<String, String> result;
    /** The accounts of the platforms' apps on the device, by app (QQ, WEIXIN). */
    private static final Map<SHARE_MEDIA, Map<String, String>> accounts = new HashMap<SHARE_MEDIA, Map<String, String>>();

    private UMShareAPI() {
    }

    /**
     * Each call returns a new object, unlike umeng's get, which keeps one shared instance; all
     * state here is static, so any of these objects answers alike.
     */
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

    /**
     * For the device: the platform's app is on it, signed in with this account, which the sign-in
     * answers under the keys that platform's profile uses.
     */
    public static void signIn(SHARE_MEDIA platform, String openId, String nickname, String avatarUrl, String gender) {
        Map<String, String> account = new HashMap<String, String>();
        account.put("openid", openId);
        boolean qq = platform == SHARE_MEDIA.QQ;
        account.put(qq ? "screen_name" : "nickname", nickname);
        account.put(qq ? "profile_image_url" : "headimgurl", avatarUrl);
        account.put(qq ? "gender" : "sex", gender);
        accounts.put(app(platform), account);
    }

    /** The sign-in or share's answer for the platform: the test's result, else its app's account; null: cancelled. */
    static Map<String, String> result(SHARE_MEDIA platform) {
        return result != null ? result : accounts.get(app(platform));
    }

    /** The app that serves the platform: QQ for QZone, WeChat for its moments. */
    private static SHARE_MEDIA app(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.QZONE ? SHARE_MEDIA.QQ
                : platform == SHARE_MEDIA.WEIXIN_CIRCLE ? SHARE_MEDIA.WEIXIN : platform;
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
        final Map<String, String> data = result(platform);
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
