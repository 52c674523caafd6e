/*
 * Handles a tap on the login button. It disables the button against repeat taps and reads the
 * trimmed phone and the password. It then shows a progress dialog and starts LoginTask on a new
 * thread, or, when either field is empty, shows a toast and re-enables the button.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.util.AppUtils;

/**
 * <h1 class="title">学生赚用户登录注册界面LoginClickListener</h1><br>
 */
class LoginClickListener implements View.OnClickListener {
    final ActLogin activity;

    LoginClickListener(ActLogin actLogin) {
        activity = actLogin;
    }

    @Override
    public void onClick(View view) {
        if (activity.spareFlag) {
            activity.spareFlag = false;
        }
        activity.loginButton.setEnabled(false);
        String phone = activity.phoneInput.getText().toString().trim();
        // The password is not trimmed, so any spaces the user typed are sent as they are.
        String passw = activity.passwordInput.getText().toString();
        if (!AppUtils.isEmpty(phone) && !AppUtils.isEmpty(passw)) {
            activity.helper.showProgressDialog("", "正在登陆，请稍后...", Boolean.valueOf(false));
            (new Thread(new LoginTask(this, phone, passw))).start();
        } else {
            activity.helper.showToast("登录手机号和密码不能为空");
            activity.loginButton.setEnabled(true);
        }
    }
}
