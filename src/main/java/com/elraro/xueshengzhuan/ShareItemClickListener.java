/*
 * Handles a pick in the share dialog by sending the prepared share to the channel named in
 * ActHome.shareChannel, not to the tapped position. QQ and QQ Zone go through ShareHelper. Both
 * WeChat targets use shareTask's color to choose a browser share (1) or a direct image intent to
 * the WeChat app (2), and any other color shows a failure toast. Each path needs shareParams set;
 * without it, nothing is shared.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ActHome home;
    private final Dialog dialog;

    ShareItemClickListener(ActHome actHome, Dialog dialog) {
        this.home = actHome;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Intent intent;
        // Dismissed first, whichever channel is chosen and even when shareParams is null.
        this.dialog.dismiss();
        if ("QQ空间".equals(this.home.shareChannel)) {
            if (this.home.shareParams != null) {
                ShareHelper shareHelper = new ShareHelper(this.home, this.home.shareParams);
                // A positive end time on shareTask marks the share as coming from the home page.
                shareHelper.setFromHomePage(this.home.shareTask.getEndTime() > 0);
                shareHelper.shareLink(SHARE_MEDIA.QZONE);
                this.dialog.dismiss();
            }
        } else if ("QQ".equals(this.home.shareChannel)) {
            if (this.home.shareParams != null) {
                ShareHelper shareHelper2 = new ShareHelper(this.home, this.home.shareParams);
                shareHelper2.setFromHomePage(this.home.shareTask.getEndTime() > 0);
                shareHelper2.shareLink(SHARE_MEDIA.QQ);
                this.dialog.dismiss();
            }
        } else if ("微信朋友圈".equals(this.home.shareChannel)) {
            if (this.home.shareParams == null) {
                return;
            }
            if (this.home.shareTask.getColor() == 1) {
                // The redpacket ShareHelper is a separate class from the util one and opens the
                // share via shareToBrowser with the weixinFriend target.
                new com.elraro.xueshengzhuan.redpacket.ShareHelper(this.home, this.home.shareParams, this.home.shareTask.getEndTime() > 0).shareToBrowser("weixinFriend");
            } else if (this.home.shareTask.getColor() == 2) {
                // Path of a share image saved earlier under localshareimg; if the file is missing,
                // nothing is shared and no message shows.
                File file = new File(this.home.baseObj.appContext.getString("localshareimg"));
                if (file.exists()) {
                    try {
                        intent = new Intent();
                        // Targets WeChat's timeline share activity explicitly; if it cannot be
                        // started, the exception is caught and swallowed with no message.
                        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                        intent.setAction("android.intent.action.SEND");
                        intent.setType("image/*");
                        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                        // The placeholder t=123456 in the token URL is swapped for
                        // AppUtils.randomOneToHundred(6), and the description is the name, a blank
                        // line, then that URL.
                        String url = this.home.shareParams.getToken().replace("t=123456", "t=" + AppUtils.randomOneToHundred(6));
                        intent.putExtra("Kdescription", this.home.shareParams.getName() + "\n\n" + url);
                        this.home.startActivityForResult(intent, 100);
                    } catch (Exception e) {
                    }
                }
            } else {
                this.home.baseObj.showToast("分享失败！");
                this.dialog.dismiss();
            }
        } else if ("微信好友".equals(this.home.shareChannel) && this.home.shareParams != null) {
            if (this.home.shareTask.getColor() == 1) {
                new com.elraro.xueshengzhuan.redpacket.ShareHelper(this.home, this.home.shareParams, this.home.shareTask.getEndTime() > 0).shareToBrowser("weixin");
            } else if (this.home.shareTask.getColor() == 2) {
                File file = new File(this.home.baseObj.appContext.getString("localshareimg"));
                if (file.exists()) {
                    try {
                        intent = new Intent();
                        // Same flow as the timeline branch, but aimed at WeChat's chat share
                        // activity.
                        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                        intent.setAction("android.intent.action.SEND");
                        intent.setType("image/*");
                        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                        String url2 = this.home.shareParams.getToken().replace("t=123456", "t=" + AppUtils.randomOneToHundred(6));
                        intent.putExtra("Kdescription", this.home.shareParams.getName() + "\n\n" + url2);
                        this.home.startActivityForResult(intent, 100);
                    } catch (Exception e2) {
                    }
                }
            } else {
                this.home.baseObj.showToast("分享失败！");
                this.dialog.dismiss();
            }
        }
    }
}
