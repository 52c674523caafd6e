/*
 * Starts WeChat authorization from the login screen when WeChat is installed. It disables both the
 * QQ and WeChat buttons, shows a progress dialog, calls authorize, and schedules
 * ReEnableButtonsTask after 5000 ms.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 微信登录按钮的监听器
 */
class LoginAuthorClickListener implements View.OnClickListener{
    final ActLoginByAuthor loginActivity;

    LoginAuthorClickListener(ActLoginByAuthor loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.hasWeChat(loginActivity)) {
            //关闭第三方授权按钮
            loginActivity.qqLoginButton.setEnabled(false);
            loginActivity.wxLoginButton.setEnabled(false);
            //提示用户正在授权 
            loginActivity.baseObj.showProgressDialog("", "正在授权，请稍后...", false);
            //授权  
            loginActivity.authorize(SHARE_MEDIA.WEIXIN);
            //5秒后自动释放按钮
            loginActivity.baseObj.handler.postDelayed(new ReEnableButtonsTask(this), 5000);
        } else {
            // Without WeChat, only a toast is shown and the buttons stay enabled.
            loginActivity.baseObj.showToast("");
        }
    }
}
