/*
 * Share button handler. It reads the stored "shareParams" account and puts a random value into the
 * t parameter of its token. It then sets up a ShareHelper to share ActXHJ's screenshot, offering
 * only the channels named in the comma-separated "share_controller" setting. Without stored share
 * params, it asks the user to log in again.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.entity.ShareItem;
import com.elraro.xueshengzhuan.entity.UserAccount;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.ShareHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

class ShareClickListener implements View.OnClickListener {
    final ActXHJ activity;

    ShareClickListener(ActXHJ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserAccount share = (UserAccount) activity.user.appContext.getObject("shareParams");
        if (share != null) {
            String token = share.getToken();
            // Only the exact text "t=123456" is replaced; a token without it is stored back
            // unchanged.
            token = token.replace("t=123456", "t=" + AppUtils.randomOneToHundred(6));
            share.setToken(token);
            MobclickAgent.onEvent(activity, "shoutu_share");
            ShareHelper helper = new ShareHelper(activity, share);
            helper.setFromHomePage(false);
            helper.setScreenshotMode(true);
            helper.setScreenshotFile(activity.screenshot);
            String shareController = activity.user.appContext.getString("share_controller");
            // A missing share_controller setting would make this split fail, so that setting must
            // be present whenever shareParams is.
            String[] itemList = shareController.split(",");
            List<ShareItem> list = new ArrayList<>();
            // Each name is trimmed, so "a, b" yields "a" and "b". Names for which createShareItem
            // returns null are dropped, and the dialog lists the rest in the order of the setting.
            for (String s : itemList) {
                ShareItem item = ShareHelper.createShareItem(s.trim());
                if (item != null) {
                    list.add(item);
                }
            }
            helper.showShareDialog(list);
        } else {
            activity.user.showToast("分享数据初始化错误，请重新登录！");
        }
    }
}
