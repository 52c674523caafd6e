/*
 * Performs one step of the password recovery on a worker thread and reports back through the
 * activity's handler. Without needsCode it asks the server to retrieve the password for tempText
 * and the device imei. With needsCode it sends tempText and the code in pendingPhone, together
 * with the cookie saved by the first step. Every path, including the early returns, dismisses the
 * progress dialog.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.JsonUtils;

class FindPassRequest implements Runnable {
    final FindPassClickListener listener;

    FindPassRequest(FindPassClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String[] res;
        // needsCode is only set below, once the server asks for a code. The first tap therefore
        // takes the retrieval branch and later taps take the code branch.
        if (this.listener.activity.needsCode) {
            if (AppUtils.isEmpty(this.listener.activity.pendingPhone)) {
                this.listener.activity.baseObj.showToast("需要输入手机接收到的验证码！");
                this.listener.activity.baseObj.dismissProgressDialog();
                return;
            }
            // Only the body of the code reset is kept, so res[0] is left empty and only res[1] is
            // examined below.
            res = new String[]{"", ""};
            res[1] = this.listener.activity.baseObj.requestClient.resetPasswordByCode(
                    this.listener.activity.tempText,
                    this.listener.activity.pendingPhone,
                    this.listener.activity.baseObj.appContext.getString("cookie1"));
        } else {
            res = this.listener.activity.baseObj.requestClient.retrievePassword(this.listener.activity.tempText,
                    this.listener.activity.baseObj.appContext.getString("imei"));
            String cookie = res[0];
            // A response cookie without JSESSIONID is treated as a network fault and ends the
            // attempt.
            if (cookie.indexOf("JSESSIONID=") == -1) {
                this.listener.activity.baseObj.showToast("检测到您的网络存在异常，请检查");
                this.listener.activity.baseObj.dismissProgressDialog();
                return;
            }
            // The cookie is kept as cookie1 only when the server asks for a code, and the code
            // request below sends it back.
            if (res[1].indexOf("code") != -1) {
                this.listener.activity.baseObj.appContext.setString("cookie1",
                        cookie);
            }
        }
        // The body is matched by substring, and newPassword is checked first, so a body containing
        // both newPassword and code counts as success.
        if (res[1].indexOf("newPassword") != -1) {
            this.listener.activity.pendingToken = JsonUtils.getString(res[1],
                    "newPassword");
            this.listener.activity.baseObj.showToast(
                    "找回密码成功！新密码为【" + this.listener.activity.pendingToken + "】，已为您自动填入表中！");
            this.listener.activity.handler.sendEmptyMessage(1);
        } else if (res[1].indexOf("code") != -1) {
            // Setting needsCode makes the next tap send the code, and message 2 reveals the code
            // field.
            this.listener.activity.needsCode = true;
            this.listener.activity.handler.sendEmptyMessage(2);
        } else {
            // An error field in the body is shown as is; with no such field a generic busy message
            // is shown.
            String errMsg = JsonUtils.getString(res[1], "error");
            if (!AppUtils.isEmpty(errMsg)) {
                this.listener.activity.baseObj.showToast(errMsg);
            } else {
                this.listener.activity.baseObj.showToast("系统繁忙，请稍后再试！");
            }
        }
        this.listener.activity.baseObj.dismissProgressDialog();
    }
}
