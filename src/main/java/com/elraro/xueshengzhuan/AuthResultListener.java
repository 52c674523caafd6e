/*
 * Handles the result of a third-party authorization on the login-by-author screen. A completed
 * authorization with a non-empty openid passes the platform to activity.fetchPlatformInfo. A
 * missing map, a missing openid, an error or a cancel re-enables qqLoginButton and wxLoginButton
 * so the user can try again.
 */
package com.elraro.xueshengzhuan;

import android.text.TextUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class AuthResultListener implements UMAuthListener {
    /**
     * Screen whose helper, buttons and fetchPlatformInfo call this listener drives.
     */
    final ActLoginByAuthor activity;

    AuthResultListener(ActLoginByAuthor actLoginByAuthor) {
        activity = actLoginByAuthor;
    }


    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        if (data != null) {
            String openId = data.get("openid");
            if (!TextUtils.isEmpty(openId)) {
                activity.fetchPlatformInfo(platform);
            } else {
                activity.baseObj.showToast("");
                activity.qqLoginButton.setEnabled(true);
                activity.wxLoginButton.setEnabled(true);
            }
        } else {
            activity.baseObj.showToast("");
            activity.qqLoginButton.setEnabled(true);
            activity.wxLoginButton.setEnabled(true);
        }
        // Runs on every completion path, including the hand-off to fetchPlatformInfo, so the
        // authorization dialog never stays open.
        activity.baseObj.dismissProgressDialog();
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        activity.baseObj.showToast("" + t.getMessage());
        activity.qqLoginButton.setEnabled(true);
        activity.wxLoginButton.setEnabled(true);
        activity.baseObj.dismissProgressDialog();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        activity.baseObj.showToast("您取消了授权");
        activity.qqLoginButton.setEnabled(true);
        activity.wxLoginButton.setEnabled(true);
        activity.baseObj.dismissProgressDialog();
    }
}
