/*
 * Performs the phone-and-password login on the background thread started by LoginClickListener. It
 * signs the current time, the stored device ids and the credentials, and sends them through the
 * request client, using the captcha-carrying call once a cookie is stored. It then branches on the
 * response body: the first branch saves credentials, cookie and user and opens the main screen; an
 * error branch may ask for a captcha or start an unlock flow; a url answer opens the update
 * screen. All UI changes are posted to the helper's handler.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;
import com.elraro.xueshengzhuan.util.SignUtils;
import com.elraro.xueshengzhuan.util.UnlockRequester;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * <h1 class="title">学生赚用户登录注册界面LoginTask</h1><br>
 */
class LoginTask implements Runnable {
    /**
     * Listener that started this task; the activity, its helper and its input fields are all
     * reached through it.
     */
    final LoginClickListener parent;
    private final String phone;
    private final String password;

    LoginTask(LoginClickListener callback, String phoneNumber, String password) {
        parent = callback;
        phone = phoneNumber;
        this.password = password;
    }

    @Override
    public void run() {
        try {
            String version = AppUtils.getVersionName(parent.activity);
            String accNo = parent.activity.helper.appContext.getString("UserId");
            // A missing or null-text stored UserId is sent as an empty string.
            if (AppUtils.isEmptyOrNullText(accNo)) {
                accNo = "";
            }
            // Current time in milliseconds as text; the same value goes into both the signature
            // and the request, e.g. 1234567 becomes "1234567".
            String blank = System.currentTimeMillis() + "";
            String imei = parent.activity.helper.appContext.getString("imei");
            String imsi = parent.activity.helper.appContext.getString("imsi");
            String sign = SignUtils.sign(blank, imei, imsi, phone, password);
            String code = parent.activity.captchaInput.getText().toString();
            // As read below, tmp[0] holds the response cookie header and tmp[1] the response body.
            String[] tmp;
            // With no stored cookie the plain login is used. Once a cookie exists (saved by an
            // earlier error response further down), the code-carrying call sends it together with
            // the typed captcha.
            if (AppUtils.isEmpty(parent.activity.helper.appContext.getString("cookie"))) {
                tmp = parent.activity.helper.requestClient.login(blank, phone, imei, imsi, password, version, sign, accNo);
            } else {
                tmp = parent.activity.helper.requestClient.loginWithCode(blank, phone, imsi, imei, password, code, sign, version, parent.activity.helper.appContext.getString("cookie"));
            }
            // Only whether a cookie came back is logged, masked as ***; its value is never logged.
            AppUtils.logDebug("封面用账号密码cookie：" + (tmp[0] != null ? "***" : null));

            AppUtils.logDebug("登录页面用账号密码登录结果：" + tmp[1]);
            if (tmp[1].indexOf("") != -1) {
                // A response without a JSESSIONID cookie is treated as a network fault. The dialog
                // is dismissed here, and the return skips the final re-enable post, so
                // LoginNetErrorRunnable re-enables the button itself.
                if (tmp[0].indexOf("JSESSIONID=") == -1) {
                    parent.activity.helper.dismissProgressDialog();
                    parent.activity.helper.handler.post(new LoginNetErrorRunnable(this));
                    return;
                }

                MobclickAgent.onEvent(parent.activity, "loginwithphone");
                //存储信息
                parent.activity.helper.appContext.setString("userphone", phone);//账号
                parent.activity.helper.appContext.setString("userpass", password);//密码
                // The cookie is kept both as the plain string sent by later requests and as the
                // session id.
                parent.activity.helper.appContext.setString("cookie", tmp[0]);
                parent.activity.helper.appContext.setJSessionId(tmp[0]);
                parent.activity.helper.appContext.setBoolean("IsLoginSuccess", true);
                parent.activity.helper.appContext.setString("UserId", JsonUtils.getString(tmp[1], ""));
                parent.activity.helper.appContext.setString("packgename", "");
                CourseDetail userApp = parent.activity.helper.appContext.jsonToUser(tmp[1]);
                // Times initUser only for the debug log below.
                long start_cookie = System.currentTimeMillis();
                parent.activity.helper.appContext.initUser(userApp);
                AppUtils.logDebug("save user:" + (System.currentTimeMillis() - start_cookie));
                // Removes serial_number3 from sys/sys_info under rootDir if present;
                // OneKeyRegisterTask writes that file only when it is absent, so a later
                // registration writes it again.
                File serial_number3=new File(ServerConfig.rootDir + "sys/sys_info/" + "serial_number3");
                if(serial_number3.exists()){
                    serial_number3.delete();
                }
                // Starting an activity must happen on the UI thread, hence the post rather than a
                // direct call.
                parent.activity.helper.handler.post(new StartMainAfterLogin(this));
            } else if (tmp[1].indexOf("error") != -1 ) {
                String cookie = tmp[0];
                // A failed login still keeps a returned session cookie, so the next attempt takes
                // the loginWithCode path.
                if (cookie.indexOf("JSESSIONID=") != -1) {
                    parent.activity.helper.appContext.setString("cookie", cookie);
                }
                String error = JsonUtils.getString(tmp[1], "error");
                String userId = JsonUtils.getString(tmp[1], "userId");
                // A body mentioning code means a captcha is wanted: the error is toasted, and
                // ShowCodeRunnable reveals the captcha row and calls startLoginRequest.
                if (tmp[1].indexOf("code") != -1) {
                    parent.activity.helper.showToast("" + error);
                    parent.activity.helper.handler.post(new ShowCodeRunnable(this));
                }  else if (error.indexOf("") != -1
                        || error.indexOf("") != -1
                        || !AppUtils.isEmpty(userId)) {

                    //保存账号
                    parent.activity.helper.appContext.setString("userphone", phone);//账号
                    parent.activity.helper.appContext.setString("userpass", password);//密码
                    String account = JsonUtils.getString(tmp[1], "");
                    // Credentials are saved first; the unlock flow then gets the response's userId
                    // and account and shows the server's error as its prompt.
                    UnlockRequester mUnlockRequester = new UnlockRequester(parent.activity);
                    mUnlockRequester.setUnlockId(userId);
                    mUnlockRequester.setAccount(account);
                    mUnlockRequester.showUnlockPrompt(error);
                } else {
                    parent.activity.helper.showToast("" + error);
                }
            } else if (tmp[1].indexOf("url") != -1) {//更新
                // An update answer stores url, code, appSize and content on the activity, and
                // StartUpdateAfterLogin formats them into the update screen's message.
                parent.activity.downloadurl = JsonUtils.getString(tmp[1], "url");
                parent.activity.spareCounter = JsonUtils.getInt(tmp[1], "code");
                parent.activity.spareText2 = JsonUtils.getString(tmp[1], "appSize");
                parent.activity.spareText1 = JsonUtils.getString(tmp[1], "content");
                parent.activity.helper.handler.post(new StartUpdateAfterLogin(this));
            } else {
                String error = JsonUtils.getString(tmp[1], "error");
                if (!AppUtils.isEmpty(error)) {
                    parent.activity.helper.showToast(error);
                } else {
                    parent.activity.helper.showToast("");
                }
            }

            if (tmp[1].indexOf("") == -1) {
                parent.activity.helper.dismissProgressDialog();
            }
        } catch (Exception e) {
            // An exception whose message is null shows no dialog; in every case execution
            // continues to the re-enable post below.
            if (e != null && e.getMessage() != null) {
                parent.activity.helper.showDialogWithOptions("",
                        e.getMessage(), R.string.ok, true);
            }
        }
        // Reached after every branch and after a caught exception; only the missing-session return
        // skips it.
        parent.activity.helper.handler.post(new EnableLoginButtonRunnable(this));
    }
}
