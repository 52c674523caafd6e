/*
 * Performs one-key (visitor) registration on a background thread. It signs the current time with
 * spareText3 to spareText5 from the activity and adds a root flag, the version and that signature
 * into a JSON string encrypted by ParamEncryptor. The result is sent through visitorLogin together
 * with phone model, net and referer values. The response body picks the path: the first branch
 * stores session and user and opens the main screen; a url answer opens the update screen; an
 * error answer shows a dialog and may start an unlock flow or refill a saved account; other bodies
 * are logged to html.txt and reported.
 */
package com.elraro.xueshengzhuan;

import com.lb.lbsdkwall.enc.ParamEncryptor;
import com.elraro.xueshengzhuan.util.RootChecker;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;
import com.elraro.xueshengzhuan.util.SignUtils;
import com.elraro.xueshengzhuan.util.UnlockRequester;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <h1 class="title">学生赚用户登录注册界面OneKeyRegisterTask</h1><br>
 */
class OneKeyRegisterTask implements Runnable {
    /**
     * Click listener that started this task; activity.activity is the screen whose fields and
     * helper are used throughout.
     */
    final OneKeyRegisterClickListener activity;

    OneKeyRegisterTask(OneKeyRegisterClickListener callback) {
        activity = callback;
    }

    @Override
    public void run() {

        String version = AppUtils.getVersionName(activity.activity);
        String blankTime = System.currentTimeMillis() + "";
        // Signed like the password login, but with no password to include.
        String sign = SignUtils.sign(blankTime, activity.activity.spareText3, activity.activity.spareText4, activity.activity.spareText5, "");
        String root = RootChecker.getRootFlag(activity.activity);
        //获取数据加密
        String data = "{" +
                "\"root\":\"" + root + "\"," +
                "\"versionCode\":\"" + version + "\"," +
                "\"sign\":\"" + sign + "\"" +
                " }";

        // Values are concatenated straight into the JSON text, e.g. version 1.2 gives
        // "versionCode":"1.2"; the encrypted string then replaces the plain one.
        data = ParamEncryptor.encrypt(activity.activity, data, true);
        // tmp[0] is the response cookie header and tmp[1] the body, as in LoginTask.
        String[] tmp = activity.activity.helper.requestClient.visitorLogin(blankTime, activity.activity.helper.appContext.getString("phone_model"), activity.activity.spareText3, activity.activity.spareText4, activity.activity.spareText5, activity.activity.helper.appContext.getString("net"), activity.activity.helper.appContext.getString("referer"), sign, version, data);
        AppUtils.logDebug("登录页面一键注册结果：" + tmp[1]);
        if (tmp[1].indexOf("") != -1) {
            // Without JSESSIONID the dialog is dismissed and the method returns before any state
            // is stored; NetErrorToastTask shows the alert.
            if (tmp[0].indexOf("JSESSIONID=") == -1) {
                activity.activity.helper.dismissProgressDialog();
                activity.activity.helper.handler.post(new NetErrorToastTask(this));
                return;
            }


            // Removes serial_account from sys/sys_info before the new session is stored.
            AppUtils.deleteFile(ServerConfig.rootDir + "sys/sys_info/" + "serial_account");
            MobclickAgent.onEvent(activity.activity, "loginwithimei");
            //存储信息
            activity.activity.helper.appContext.setBoolean("IsLoginSuccess", true);
            activity.activity.helper.appContext.setString("UserId", JsonUtils.getString(tmp[1], ""));
            activity.activity.helper.appContext.setString("packgename", "");
            activity.activity.helper.appContext.setString("cookie", tmp[0]);
            activity.activity.helper.appContext.setJSessionId(tmp[0]);
            CourseDetail userApp = activity.activity.helper.appContext.jsonToUser(tmp[1]);
            long start_cookie = System.currentTimeMillis();
            activity.activity.helper.appContext.initUser(userApp);
            AppUtils.logDebug("save user:" + (System.currentTimeMillis() - start_cookie));
            // serial_number3 is written only when absent, holding imei, imsi and android_id joined
            // by commas, e.g. "a,b,c"; a password login deletes it again.
            boolean exists = (new File(ServerConfig.rootDir + "sys/sys_info/" + "serial_number3")).exists();
            if (exists == false) {
                AppUtils.writeSysInfo(activity.activity.helper.appContext.getString("imei") + "," + activity.activity.helper.appContext.getString("imsi") + "," + activity.activity.helper.appContext.getString("android_id"), "serial_number3");
            }
            //跳转
            activity.activity.helper.handler.post(new StartMainAfterRegister(this));

        } else if (tmp[1].indexOf("url") != -1) {
            // Same update hand-off as the login path, stored on the activity for
            // StartUpdateAfterRegister.
            activity.activity.downloadurl = JsonUtils.getString(tmp[1], "url");
            activity.activity.spareCounter = JsonUtils.getInt(tmp[1], "code");
            activity.activity.spareText2 = JsonUtils.getString(tmp[1], "appSize");
            activity.activity.spareText1 = JsonUtils.getString(tmp[1], "content");
            activity.activity.helper.handler.post(new StartUpdateAfterRegister(this));
        } else if (tmp[1].indexOf("\"error\"") != -1) {
            String error = JsonUtils.getString(tmp[1], "error");
            String userId = JsonUtils.getString(tmp[1], "userId");
            if (error.indexOf("") != -1
                    || error.indexOf("") != -1
                    || !AppUtils.isEmpty(userId)) {

                // Shows a dialog, saves the activity's phone and password as the account, then
                // starts the unlock flow with the server's userId, account and error.
                activity.activity.helper.showDialogWithOptions("",
                        "",
                        R.string.ok, false);
                //保存账号
                activity.activity.helper.appContext.setString("userphone", activity.activity.phone);//账号
                activity.activity.helper.appContext.setString("userpass", activity.activity.password);//密码
                String account = JsonUtils.getString(tmp[1], "");
                UnlockRequester mUnlockRequester = new UnlockRequester(activity.activity);
                mUnlockRequester.setUnlockId(userId);
                mUnlockRequester.setAccount(account);
                mUnlockRequester.showUnlockPrompt(error);
            } else {
                // Other errors appear in a dialog. When the body also holds a pattern match, the
                // matched text becomes activity.phone and ShowRegisterErrorRunnable refills the
                // account on the UI thread.
                activity.activity.helper.showDialogWithOptions("",
                        error, R.string.ok, false);
                if (tmp[1].indexOf("") != -1) {
                    Pattern p = Pattern.compile("");
                    Matcher matcher = p.matcher(tmp[1]);
                    if (matcher.find()) {
                        activity.activity.phone = matcher.group();
                        activity.activity.helper.handler.post(new ShowRegisterErrorRunnable(this));
                    }
                }
            }
        } else {
            // A body that is neither an update nor an error answer is appended to html.txt before
            // it is examined.
            AppUtils.appendSysInfo("html.txt", tmp[1], false);
            if (tmp[1].indexOf("") != -1) {
                Pattern p = Pattern.compile("");
                Matcher matcher = p.matcher(tmp[1]);
                if (matcher.find()) {
                    activity.activity.phone = matcher.group();
                    activity.activity.helper.handler.post(new ShowRegisterPromptRunnable(this));
                }
            } else {
                // Without a match, the server's error field is toasted when present.
                String error = JsonUtils.getString(tmp[1], "error");
                if (!AppUtils.isEmpty(error)) {
                    activity.activity.helper.showToast(error);
                } else {
                    activity.activity.helper.showToast("");
                }
            }
        }

        if (tmp[1].indexOf("") == -1) {
            activity.activity.helper.dismissProgressDialog();
        }
    }
}
