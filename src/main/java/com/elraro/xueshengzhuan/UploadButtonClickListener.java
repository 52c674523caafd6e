/*
 * Handles the deep task's main button in one of two modes. While the target app is not installed,
 * the first click registers a download receiver and starts DownloadService; a non-null
 * downloadIntent then marks the download as running. Once the app is installed, the click refuses
 * tasks already flagged as uploaded and checks the optional phone field and the screenshot count.
 * It then shows a progress dialog and starts DeepTaskUploadRunnable, which later dismisses that
 * dialog.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.elraro.xueshengzhuan.appupdate.DownloadService;
import com.elraro.xueshengzhuan.receiver.UpdateDownReceiver;
import com.elraro.xueshengzhuan.util.AppUtils;

class UploadButtonClickListener implements View.OnClickListener {

    final ActDeepTaskUpload2 activity;

    UploadButtonClickListener(ActDeepTaskUpload2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {

        if (!this.activity.installed) {
            // downloadIntent doubles as the in-progress flag and is never cleared here, so every
            // later click only shows the waiting toast.
            if (this.activity.downloadIntent == null) {
                this.activity.downloadReceiver = new UpdateDownReceiver(this.activity);
                final IntentFilter downfilter = new IntentFilter("com.elraro.xueshengzhuan");
                downfilter.addAction("updateapp");
                // The receiver is registered before the service is started, so it is already
                // listening on both actions when the download begins.
                this.activity.registerReceiver(this.activity.downloadReceiver, downfilter);

                this.activity.downloadIntent = new Intent(this.activity, DownloadService.class);
                this.activity.downloadIntent.putExtra("DownUrl", this.activity.appDownUrl);
                this.activity.downloadIntent.putExtra("ApkName", this.activity.appName);
                this.activity.downloadIntent.putExtra("isShowProDialog", false);
                this.activity.downloadIntent.putExtra("isNotification", true);
                this.activity.downloadIntent.putExtra("isDeleteExist", false);
                this.activity.startService(this.activity.downloadIntent);
            } else {
                this.activity.helper.showToast("应用正在下载中，请耐心等待...");
            }
        } else {

            // This flag is set by DeepTaskUploadRunnable after a successful upload for the same
            // taskId.
            if (this.activity.helper.appContext.getBoolean("isUploadForDeepTask" + this.activity.taskId)) {
                this.activity.helper.showDialog("友情提示", "该深度任务您已经做过了，无需重复上传截图，看看其他的深度任务吧！", R.string.ok);
            } else {

                if (this.activity.needTel == 1) {
                    final String tmpTel = this.activity.phoneInput.getText().toString().trim();
                    if (AppUtils.isEmpty(tmpTel)) {
                        this.activity.helper.showToast("手机号码为必填项！");
                        return;
                    } else {
                        // The phone number is sent in postParams under account, together with the
                        // other form fields.
                        this.activity.postParams.put("account", tmpTel);
                    }
                }

                if (this.activity.uploadFiles.size() > 0) {
                    // Every required screenshot must be chosen: with 3 entries in picPaths, 2
                    // chosen files are refused and 3 are accepted.
                    if (this.activity.uploadFiles.size() < this.activity.picPaths.length) {
                        this.activity.helper.showToast("请按照提示选择截图文件哦！");
                        return;
                    }
                    this.activity.helper.showProgressDialog("提示", "正在上传您的截图，请稍后...", false);
                    new Thread(new DeepTaskUploadRunnable(this)).start();
                } else {
                    this.activity.helper.showToast("请您先选择截图文件再提交！");
                }

            }
        }

    }

}
