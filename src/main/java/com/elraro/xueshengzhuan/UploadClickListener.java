/*
 * Submit handler for the screenshot upload screen. It refuses a task already marked as uploaded in
 * stored settings. It requires the remark text when otherInfo is set, and at least one chosen
 * file. It then shows a progress dialog and starts UploadPictureTask on a new thread.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.util.AppUtils;

class UploadClickListener implements View.OnClickListener {
    final ActUpload owner;

    UploadClickListener(ActUpload owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The key joins a fixed prefix with the task id, so each task is tracked on its own;
        // UploadPictureTask sets it after a successful upload.
        if (owner.deviceInfo.appContext.getBoolean("isUploadForDeepTask" + owner.taskId)) {
            owner.deviceInfo.showDialog("友情提示", "该深度任务您已经做过了，无需重复上传截图，看看其他的深度任务吧！", R.string.ok);
        } else {
            // A non-empty otherInfo makes the remark field mandatory, and its text goes into
            // formParams for the upload.
            if (!AppUtils.isEmpty(owner.otherInfo)) {
                String fillText = owner.remarkInput.getText().toString().trim();
                if (AppUtils.isEmpty(fillText)) {
                    owner.deviceInfo.showToast("提示内容为必填项！");
                    return;
                } else {
                    owner.formParams.put("otherInfo", fillText);
                }
            }

            if (owner.fileParams.size() > 0) {
                // UploadPictureTask dismisses this dialog after its loop ends, whatever the
                // outcome.
                owner.deviceInfo.showProgressDialog("提示", "正在上传您的截图，请稍后...", false);
                new Thread(new UploadPictureTask(this)).start();
            } else {
                owner.deviceInfo.showToast("请您先选择截图文件在提交！");
            }
        }
    }
}
