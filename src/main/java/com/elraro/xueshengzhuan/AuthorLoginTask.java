/*
 * Runs on a worker thread after third-party authorization and logs the visitor in with the
 * authorized account details. It first settles the device identifiers: it prefers an
 * imei,imsi,android_id triple read from a file under ServerConfig.rootDir and caches it in
 * appContext, otherwise it uses the cached values. It then signs a timestamp with those
 * identifiers, packs the root flag, version and signature into an encrypted ext string, and sends
 * everything through visitorLoginWithOpenId. The two-element reply, a cookie part and a body,
 * decides between storing the logged-in user, posting an update prompt, showing an error dialog,
 * or showing a toast.
 */
package com.elraro.xueshengzhuan;

import com.lb.lbsdkwall.enc.ParamEncryptor;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.RootChecker;
import com.elraro.xueshengzhuan.util.ServerConfig;
import com.elraro.xueshengzhuan.util.SignUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 授权后执行第三方登录过程中的线程任务
 */
class AuthorLoginTask implements Runnable {
    /**
     * The activity that receives the session, user and update fields this task fills in; its
     * baseObj supplies appContext storage, the request client, dialogs and the UI handler.
     */
    final ActLoginByAuthor loginActivity;
    /**
     * Authorization details passed into the login request. After a successful login, appId, title,
     * typeId and sourceId are also copied onto the stored user.
     */
    private final String sourceId;
    private final String title;
    private final String appId;
    private final String pid;
    private final String typeId;

    AuthorLoginTask(ActLoginByAuthor loginActivity,
                    String sourceId, String title, String appId, String pid, String typeId) {
        this.loginActivity = loginActivity;
        this.sourceId = sourceId;
        this.title = title;
        this.appId = appId;
        this.pid = pid;
        this.typeId = typeId;
    }

    @Override
    public void run() {
        String serialNumber = "";//IMEI
        String subscriberId = "";//IMSI(国际移动用户识别码)
        String androidId = "";//Android ID

        //从存储中读取设备标识
        String sdcardSerialNumber = AppUtils.readFileAscii(ServerConfig.rootDir +
                "sys/sys_info/serial_number3");
        //文件内容为 imei,imsi,android_id 时保存这三项，否则使用已保存的值
        if (!AppUtils.isEmpty(sdcardSerialNumber)) {
            // A file holding "a,b,c" gives three parts and is used. Any other count falls back to
            // the cached values, and so does "a,b,", because split drops the trailing empty part
            // and leaves two.
            String phoneArray[] = sdcardSerialNumber.split(",");
            if (phoneArray.length == 3) {
                serialNumber = phoneArray[0].trim();
                subscriberId = phoneArray[1].trim();
                androidId = phoneArray[2].trim();
                // These values are cached so that later runs can use them when the file is absent
                // or malformed.
                loginActivity.baseObj.appContext.setString("imei", serialNumber);
                loginActivity.baseObj.appContext.setString("imsi", subscriberId);
                loginActivity.baseObj.appContext.setString("android_id", androidId);
            } else {
                serialNumber = loginActivity.baseObj.appContext.getString("imei");
                subscriberId = loginActivity.baseObj.appContext.getString("imsi");
                androidId = loginActivity.baseObj.appContext.getString("android_id");
            }
        } else {
            serialNumber = loginActivity.baseObj.appContext.getString("imei");
            subscriberId = loginActivity.baseObj.appContext.getString("imsi");
            androidId = loginActivity.baseObj.appContext.getString("android_id");
        }
        if (AppUtils.isEmptyOrNullText(loginActivity.baseObj.appContext.getString("UserId"))) {
        }

        //获取手机的相关信息
        String versionName = AppUtils.getVersionName(loginActivity);

        // One timestamp string feeds both SignUtils.sign and the login request, so both carry the
        // same value.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String vstring = SignUtils.sign(timeStamp, serialNumber,
                subscriberId, androidId, "");
        // ext is a JSON object built by concatenation, so values go in unescaped.
        // ParamEncryptor.encrypt then turns it into the string that is sent.
        String ext = "{\"root\":\"" + RootChecker.getRootFlag(loginActivity) + "\",\"versionCode\":\"" + versionName
                + "\",\"sign\":\"" + vstring + "\" }";
        ext = ParamEncryptor.encrypt(loginActivity, ext, true);
        // As the code below reads it, element 0 of the reply holds the cookie text and element 1
        // holds the response body.
        String[] postString = loginActivity.baseObj.requestClient.visitorLoginWithOpenId(timeStamp,
                loginActivity.baseObj.appContext.getString("phone_model"), serialNumber,
                subscriberId, androidId, loginActivity.baseObj.appContext.getString("net"),
                loginActivity.baseObj.appContext.getString("referer"), vstring,
                versionName, ext, sourceId, title, appId, pid, typeId, "0");

        // The raw body is logged and written to authorlogin.txt before any branch is tested.
        AppUtils.logDebug("" + postString[1]);
        AppUtils.writeSysInfo(postString[1], "authorlogin.txt");

        // The branches are tested in this order: login result, update required ("url" in the
        // body), server error (an "error" key), and anything else.
        if (postString[1].indexOf("") != -1) {
            //用户成功登录
            if (postString[0].indexOf("JSESSIONID=") == -1) {
                //用户登录时session缺失
                loginActivity.baseObj.handler.post(new NoOpTask(this));
            } else {
                // Once a session is present, the serial_account file under rootDir is deleted
                // before the user state is saved.
                AppUtils.deleteFile(ServerConfig.rootDir +
                        "sys/sys_info/serial_account");
                MobclickAgent.onEvent(loginActivity, "loginwithimei");

                String mobileCode = JsonUtils.getString(postString[1], "mobile");
              
                // The login flag, user id, cookie and session id are saved first. initUser runs
                // last, so the stored user already carries the authorization values set below.
                loginActivity.baseObj.appContext.setBoolean("IsLoginSuccess", true);
                loginActivity.baseObj.appContext.setString("UserId", JsonUtils.getString(postString[1], ""));
                loginActivity.baseObj.appContext.setString("packgename", "");
                loginActivity.baseObj.appContext.setString("cookie", postString[0]);
                loginActivity.baseObj.appContext.setJSessionId(postString[0]);
                CourseDetail user = loginActivity.baseObj.appContext.jsonToUser(postString[1]);
                // The priority comes from AppUtils.getCookieSum, as in RefreshUserTask.
                user.setPriority(AppUtils.getCookieSum(loginActivity));
                user.setSemester(appId);
                user.setGrade(title);
                // typeId must parse as an int. Otherwise parseInt throws NumberFormatException,
                // this worker stops, and initUser is never reached.
                user.setRank(Integer.parseInt(typeId));
                user.setRoom(sourceId);
                loginActivity.baseObj.appContext.initUser(user);
                loginActivity.refreshUi();                

            }
        } else if (postString[1].indexOf("url") != -1) {
            //需要更新版本
            loginActivity.openId = JsonUtils.getString(postString[1], "url");
            // The update reply's url, code, appSize and content go into activity fields for
            // StartUpdateRunnable to read. They must be set before the post below.
            loginActivity.loginState = JsonUtils.getInt(postString[1], "code");
            loginActivity.sexCode = JsonUtils.getString(postString[1], "appSize");
            loginActivity.loginSource = JsonUtils.getString(postString[1], "content");
            // Posting to the handler makes the update screen start on the handler's thread, not on
            // this worker.
            loginActivity.baseObj.handler.post(new StartUpdateRunnable(this));
        } else if (postString[1].indexOf("\"error\"") != -1) {
            //服务器返回错误信息
            String errorMsg = JsonUtils.getString(postString[1], "error");
            // In the error branch, either a fixed dialog is shown, or the body's error text is
            // shown and a regex match on the body may be kept as loginToken.
            if (postString[1].indexOf("") != -1) {
                loginActivity.baseObj.showDialogWithOptions(
                        "",
                        "",
                        R.string.ok, false);
            } else {
                loginActivity.baseObj.showDialogWithOptions("", errorMsg, R.string.ok, false);
                if (postString[1].indexOf("") != -1) {
                    String pattern = "";
                    // 创建 Pattern 对象
                    Pattern r = Pattern.compile(pattern);
                    // 现在创建 matcher 对象
                    Matcher m = r.matcher(postString[1]);
                    // Only the first match is kept. With no match, loginToken keeps whatever value
                    // it had before.
                    if (m.find()) {
                        loginActivity.loginToken = m.group();
                    }
                }
            }
        } else {
            // A body that matches no earlier branch is appended to html.txt before it is
            // inspected.
            AppUtils.appendSysInfo("html.txt", postString[1], false);
            if (postString[1].indexOf("") != -1) {
                String pattern = "";

                // 创建 Pattern 对象
                Pattern r = Pattern.compile(pattern);

                // 现在创建 matcher 对象
                Matcher m = r.matcher(postString[1]);
                if (m.find()) {
                    loginActivity.loginToken = m.group();
                }
               
            } else {
                String errorMsg = JsonUtils.getString(postString[1], "error");
                // A non-empty error field is shown as a toast; otherwise a fixed toast is shown.
                if (!AppUtils.isEmpty(errorMsg)) {
                    loginActivity.baseObj.showToast(errorMsg);
                } else {
                    loginActivity.baseObj.showToast("");
                }
            }
        }
    }
}
