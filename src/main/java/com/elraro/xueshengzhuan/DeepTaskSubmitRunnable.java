/*
 * Runs on its own thread, started by the upload button's listener once it has filled
 * activity.params and shown a progress dialog. Each of at most two attempts posts those params
 * with an empty file map and the stored cookie. A reply containing status":"ok counts as success,
 * a session_error reply triggers autoLogin and another attempt, and any other reply ends with a
 * toast. The progress dialog is dismissed after the loop on every path.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.os.Bundle;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

/**
 * Sends the deep task's answer as a task upload, retrying once after a session error; on success
 * the task is marked done and the offer wall told to mark it finished.
 */
class DeepTaskSubmitRunnable implements Runnable {
    final DeepTaskUploadClickListener owner;

    DeepTaskSubmitRunnable(DeepTaskUploadClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ActDeepTaskUpload activity = owner.activity;
        for (int i = 0; i < 2; i++) {
            String result = HttpUtil.uploadMultipart(ServerConfig.getBaseUrl() + "/api/customUserTaskPicture/upload",
                    activity.params, new HashMap<String, File>(), activity.baseObj.appContext.getString("cookie"));
            // A plain substring test on the raw reply, so no JSON parsing is needed to detect
            // success.
            if (result.indexOf("status\":\"ok") != -1) {
                MobclickAgent.onEvent(activity, "shenduupload");
                activity.baseObj.showDialog("友情提示", "提交成功，审核通过后发放奖励", R.string.ok);
                // The key is the same one DeepTaskUploadClickListener checks, so this task id
                // can't be submitted a second time.
                activity.baseObj.appContext.setBoolean("isUploadForDeepTask" + activity.id, true);
                // The bundle carries the offer wall row's viewTag and position and the app's
                // package name.
                Intent intent = new Intent("jhsdk.broadcastreceiverregister.install.finish2");
                Bundle bundle = new Bundle();
                bundle.putLong("viewTag", activity.viewTag);
                bundle.putInt("position", activity.position);
                bundle.putString("packageName", activity.packageName);
                intent.putExtras(bundle);
                activity.sendBroadcast(intent);
                break;
            } else if (result.indexOf("session_error") != -1) {
                // No break here, so the loop posts the same params again with the refreshed
                // cookie; a second session_error ends the loop with no message.
                activity.baseObj.autoLogin();
            } else {
                String error = JsonUtils.getString(result, "error");
                activity.baseObj.showToast(AppUtils.isEmpty(error) ? "系统繁忙，请稍后再试！" : error);
                break;
            }
        }
        activity.baseObj.dismissProgressDialog();
    }
}
