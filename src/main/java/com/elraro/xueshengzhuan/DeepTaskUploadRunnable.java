/*
 * Sends the deep task's form fields and chosen screenshot files as one multipart request on a
 * background thread; UploadButtonClickListener starts it once its checks pass. Everything read and
 * written here lives on that listener's activity: postParams, uploadFiles, the stored cookie,
 * taskId and the fields put into the broadcast. A success stores a per-task flag, which the
 * listener checks to refuse a second upload, and sends the install-finished broadcast. The
 * progress dialog that the listener showed is dismissed here once the loop ends, on every path.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.os.Bundle;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.umeng.analytics.MobclickAgent;

class DeepTaskUploadRunnable implements Runnable {

    final UploadButtonClickListener uploadClick;

    DeepTaskUploadRunnable(final UploadButtonClickListener uploadClick) {
        this.uploadClick = uploadClick;
    }

    @Override
    public void run() {
        // Makes at most two attempts. Only a session_error response leads to a second try, after
        // autoLogin has run; success and any other error break out at once.
        for (int i = 0; i < 2; i++) {

            final String response = HttpUtil.uploadMultipart("http://tasks.example/LbWall/api/v1/adTask/depth/upload", this.uploadClick.activity.postParams,
                    this.uploadClick.activity.uploadFiles, this.uploadClick.activity.helper.appContext.getString("cookie"));
            final int status = JsonUtils.getInt(response, "status");
            final String data = JsonUtils.getString(response, "msg");
            if (status == 1) {// 提交成功

                MobclickAgent.onEvent(this.uploadClick.activity, "shenduupload");
                this.uploadClick.activity.helper.showDialog("友情提示", JsonUtils.getString(data, "message"), R.string.ok);
                // The key is the prefix followed by taskId, so task 42 gives
                // isUploadForDeepTask42, which is the key UploadButtonClickListener reads.
                this.uploadClick.activity.helper.appContext.setBoolean("isUploadForDeepTask" + this.uploadClick.activity.taskId, true);

                final Intent i2 = new Intent("jhsdk.broadcastreceiverregister.install.finish2");
                final Bundle bundle = new Bundle();
                bundle.putLong("viewTag", this.uploadClick.activity.viewTag);
                bundle.putInt("position", this.uploadClick.activity.taskPosition);
                bundle.putString("packageName", this.uploadClick.activity.packageName);
                i2.putExtras(bundle);
                this.uploadClick.activity.sendBroadcast(i2);

                break;
            } else if (response.indexOf("session_error") != -1) {
                this.uploadClick.activity.helper.autoLogin();
            } else {// 提交失败
                final String error = JsonUtils.getString(response, "error");
                if (!AppUtils.isEmpty(error)) {
                    this.uploadClick.activity.helper.showToast(error);
                } else {
                    this.uploadClick.activity.helper.showToast("系统繁忙，请稍后再试！");
                }
                break;
            }
        }

        this.uploadClick.activity.helper.dismissProgressDialog();
    }
}
