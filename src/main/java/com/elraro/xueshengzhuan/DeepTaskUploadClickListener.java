/*
 * Behaves by state: while activity.isInstall is false a tap starts DownloadService for appDownUrl,
 * and once the app is installed a tap checks the per-task done flag and then builds the form for
 * DeepTaskSubmitRunnable. The form goes in activity.params, which the runnable reads on its
 * background thread, so the map is fully built before that thread starts.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;

import com.elraro.xueshengzhuan.appupdate.DownloadService;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.ReceiverHolder;

import java.util.HashMap;

/**
 * The deep task's button: downloads the app while it is not installed, otherwise submits the text
 * the user read from the example picture's shaded part.
 */
class DeepTaskUploadClickListener implements View.OnClickListener {
    final ActDeepTaskUpload activity;

    DeepTaskUploadClickListener(ActDeepTaskUpload activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isInstall) {
            // One download at a time; the holder shows its progress and UpdateReceiver clears downService.
            if (activity.downService == null) {
                activity.showProgressDialogUtil = new ReceiverHolder(activity);
                activity.downService = new Intent(activity, DownloadService.class);
                activity.downService.putExtra("DownUrl", activity.appDownUrl);
                activity.downService.putExtra("ApkName", activity.appName);
                activity.downService.putExtra("isShowProDialog", true);
                activity.downService.putExtra("isDeleteExist", false);
                activity.startService(activity.downService);
            } else {
                activity.baseObj.showToast("应用正在下载中，请耐心等待...");
            }
        } else if (activity.baseObj.appContext.getBoolean("isUploadForDeepTask" + activity.id)) {
            activity.baseObj.showDialog("友情提示", "该深度任务您已经做过了，看看其他的深度任务吧！", R.string.ok);
        } else {
            // Trimmed, so input made only of spaces counts as empty and is rejected below.
            String text = activity.et_otherInfo.getText().toString().trim();
            if (AppUtils.isEmpty(text)) {
                activity.baseObj.showToast("请输入阴影部分内容");
                return;
            }
            // A new map on every submit, so fields from an earlier attempt never carry over.
            activity.params = new HashMap<String, String>();
            activity.params.put("imei", activity.baseObj.appContext.getString("imei"));
            activity.params.put("imsi", activity.baseObj.appContext.getString("imsi"));
            activity.params.put("androidId", activity.baseObj.appContext.getString("android_id"));
            activity.params.put("phoneModel", activity.baseObj.appContext.getString("phone_model"));
            activity.params.put("taskId", activity.id);
            activity.params.put("otherInfo", text);
            // Not cancelable; the runnable dismisses it when it finishes.
            activity.baseObj.showProgressDialog("提示", "正在提交，请稍后...", false);
            new Thread(new DeepTaskSubmitRunnable(this)).start();
        }
    }
}
