package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.entity.ShareItem;
import com.elraro.xueshengzhuan.entity.UserAccount;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.ShareHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares the saved QR image. It needs savedQRFile and the stored shareParams account, and it logs
 * an analytics event and rewrites the link's t parameter. It then opens ShareHelper's dialog in
 * screenshot mode with the platforms listed in share_controller.
 */
class ShareQrClickListener implements View.OnClickListener {
	final ActShowMyQRCode activity;

	ShareQrClickListener(ActShowMyQRCode activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.savedQRFile == null) {
			activity.appHelper.showToast("截屏失败，请关闭页面重新进入！");
		} else {
			UserAccount account = (UserAccount)activity.appHelper.appContext.getObject("shareParams");
			if (account != null) {
				MobclickAgent.onEvent(activity, "shoutu_share");
				// 设置分享url
				account.setToken(account.getToken().replace("t=123456",
						"t=" + AppUtils.randomOneToHundred(6)));
				// Just above, the token had the literal t=123456 replaced by t= plus
				// AppUtils.randomOneToHundred(6); once replaced, that literal is gone from the
				// string.
				ShareHelper helper = new ShareHelper(activity, account);
				helper.setScreenshotMode(true);
				// 分享截图
				helper.setScreenshotFile(activity.savedQRFile);
				helper.setFromHomePage(false);
				// share_controller is comma-separated and each entry is trimmed, so "a, b" yields
				// "a" and "b"; entries that createShareItem maps to null are skipped.
				String[] controller = activity.appHelper.appContext.getString("share_controller").split(",");
				List<ShareItem> shareItems = new ArrayList<ShareItem>();
				for (String type : controller) {
					ShareItem shareItem = ShareHelper.createShareItem(type.trim());
					if (shareItem != null) {
						shareItems.add(shareItem);
					}
				}
				helper.showShareDialog(shareItems);
			} else {
				activity.appHelper.showToast("分享数据初始化错误，请重新登录！");
			}
		}
	}

}
