/*
 * Shares the exchange result from the success dialog. It cancels the dialog, then builds a message
 * from the activity's dialogText plus the stored share link with its t parameter randomized. The
 * saved screenshot file is then sent to WeChat's timeline share screen. Each missing prerequisite
 * ends in its own toast: a null screenshot, a missing file on external storage, or WeChat not
 * installed.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

class ShareExchangeClickListener implements View.OnClickListener {

    final ActDoExchange activity;
    private final Dialog dialog;

    ShareExchangeClickListener(ActDoExchange activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();

        // Only a literal t=123456 in the stored URL is replaced; a URL without it is used
        // unchanged.
        final String shareUrl = this.activity.baseObj.appContext.getString("shareUrl").replace("t=123456", "t=" + AppUtils.randomOneToHundred(6));
        MobclickAgent.onEvent(this.activity, "excsuc_share");
        String shareContent = this.activity.baseObj.appContext.getString("shareContent");
        shareContent = "我刚刚成功兑换了" + this.activity.dialogText + "，你也来赚钱吧";

        //分享红包照片
        if (this.activity.screenshot != null) {
            // Both a non-null screenshot and this file are required, because the share sends the
            // file, not the in-memory screenshot.
            final File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/xsz_exc/qhbScreenshot.jpg");
            if (f.exists()) {

                if (AppUtils.hasWeChat(this.activity)) {
                    try {
                        final Intent intent = new Intent();
                        final ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                        intent.setComponent(comp);
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                        intent.putExtra("Kdescription", shareContent + "\n\n" + shareUrl);
                        // Any exception thrown while launching, such as the target screen not
                        // being found, is caught and ignored with no message to the user.
                        this.activity.startActivityForResult(intent, 100);
                    } catch (final Exception e) {

                    }
                } else {
                    this.activity.baseObj.showToast("分享微信需要先安装微信客户端！");
                }
            } else {
                this.activity.baseObj.showToast("保存截图失败！");
            }
        } else {
            this.activity.baseObj.showToast("截屏失败！");
        }
    }
}
