/*
 * Uploads the chosen screenshots from a worker thread as a multipart request with the form fields,
 * files and stored cookie. A status ok reply logs an analytics event, shows a success dialog and
 * marks the task as uploaded. A session error calls autoLogin and tries again, up to two requests
 * in all. Other replies show the server error or a busy message. The progress dialog is dismissed
 * once the loop ends.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;
import com.umeng.analytics.MobclickAgent;

class UploadPictureTask implements Runnable {
    final UploadClickListener owner;

    UploadPictureTask(UploadClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int errorTime = 0;
        while (errorTime < 2) {
            String result = HttpUtil.uploadMultipart(ServerConfig.getBaseUrl() + "/api/customUserTaskPicture/upload", owner.owner.formParams, owner.owner.fileParams,  owner.owner.deviceInfo.appContext.getString("cookie"));
            // Success is detected by the substring status":"ok in the raw reply.
            if (result.indexOf("status\":\"ok") != -1) {
                MobclickAgent.onEvent(owner.owner, "diaoyanupload");
                owner.owner.deviceInfo.showDialog("友情提示", "您的截图上传成功，审核周期3~7天，审核通过后发放奖励", R.string.ok);
                // The flag is set only after success, so a failed upload can be repeated while a
                // finished one is refused by UploadClickListener.
                owner.owner.deviceInfo.appContext.setBoolean("isUploadForDeepTask" + owner.owner.taskId, true);
                break;
            } else if (result.indexOf("session_error") != -1) {
                // The autoLogin result is ignored and the request is repeated anyway; after two
                // session errors the loop ends with no message.
                owner.owner.deviceInfo.autoLogin();
                errorTime++;
            } else {
                String message = JsonUtils.getString(result, "error");
                if (!AppUtils.isEmpty(message)) {
                    owner.owner.deviceInfo.showToast(message);
                } else {
                    owner.owner.deviceInfo.showToast("系统繁忙，请稍后再试！");
                }
                break;
            }
        }
        owner.owner.deviceInfo.dismissProgressDialog();
    }
}
