/*
 * Turns a finished third-party authorization into a login request. With a non-empty openid it
 * reads the profile fields for QQ or WEIXIN and calls activity.submitThirdPartyLogin, passing "0"
 * for QQ or "1" for WEIXIN. A missing map or openid, an error or a cancel toasts the action code
 * and re-enables both login buttons. Every callback dismisses the progress dialog.
 */
package com.elraro.xueshengzhuan;

import android.text.TextUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * <h1 class="title">第三方快捷登陆ThirdPartyAuthListener</h1><br>
 */
class ThirdPartyAuthListener implements UMAuthListener {
    final ActLoginByAuthor activity;

    ThirdPartyAuthListener(ActLoginByAuthor actLoginByAuthor) {
        activity = actLoginByAuthor;
    }


    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        if (data != null) {
            String openId = data.get("openid");
            // A platform other than QQ or WEIXIN submits nothing and leaves the buttons as they
            // are, but the dialog is still dismissed below.
            if (!TextUtils.isEmpty(openId)) {
                if(platform.equals(SHARE_MEDIA.QQ)){
                    activity.baseObj.showToast("授权成功，正在登录...");
                    // get returns null for an absent key, so each toString here needs the SDK to
                    // supply the field.
                    String nickName = data.get("screen_name").toString();
                    String imageUrl = data.get("profile_image_url").toString();
                    // The gender field is mapped to the string "2" or "1" before sending.
                    String sex = data.get("gender").toString().equals("")?"2":"1";
                    activity.submitThirdPartyLogin(openId,nickName,sex,imageUrl,"0");
                }else if(platform.equals(SHARE_MEDIA.WEIXIN)){
                    activity.baseObj.showToast("授权成功，正在登录...");
                    // The WEIXIN keys differ from the QQ ones: nickname and headimgurl instead of
                    // screen_name and profile_image_url.
                    String nickName = data.get("nickname").toString();
                    String imageUrl = data.get("headimgurl").toString();
                    String sex = data.get("").toString();
                    activity.submitThirdPartyLogin(openId,nickName,sex,imageUrl,"1");
                }
            } else {
                activity.baseObj.showToast("" + action);
                activity.qqLoginButton.setEnabled(true);
                activity.wxLoginButton.setEnabled(true);
            }
        } else {
            activity.baseObj.showToast("" + action);
            activity.qqLoginButton.setEnabled(true);
            activity.wxLoginButton.setEnabled(true);
        }
        // On the submit paths the buttons stay disabled, since a login request is then under way.
        activity.baseObj.dismissProgressDialog();
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        activity.baseObj.showToast("" + action);
        activity.qqLoginButton.setEnabled(true);
        activity.wxLoginButton.setEnabled(true);
        activity.baseObj.dismissProgressDialog();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        activity.baseObj.showToast("" + action);
        activity.qqLoginButton.setEnabled(true);
        activity.wxLoginButton.setEnabled(true);
        activity.baseObj.dismissProgressDialog();
    }
}
