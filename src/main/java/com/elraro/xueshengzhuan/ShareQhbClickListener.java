/*
 * Shares the result screenshot, which needs both shareBitmap and the saved file under external
 * storage. When isWeChatInstalled is set, it sends the image to a timeline share screen through an
 * explicit Intent. Otherwise it shares a link to SHARE_MEDIA.QZONE through ShareHelper, using the
 * stored shareParams account. A missing bitmap or file only shows a toast.
 */
package com.elraro.xueshengzhuan;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.elraro.xueshengzhuan.entity.UserAccount;
import com.elraro.xueshengzhuan.util.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

class ShareQhbClickListener implements View.OnClickListener {
	private final String description;
	private final TextView statusView;
	final ActQHBResult activity;

	ShareQhbClickListener(ActQHBResult activity, String description, TextView statusView) {
		this.activity = activity;
		this.description = description;
		this.statusView = statusView;
	}

	@Override
	public void onClick(View v) {
		if (activity.shareBitmap != null) {
			// The path matches the folder and file name that SaveScreenshotTask passes to
			// saveBitmapAsJpeg.
			File shareableFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() +
					"/xsz_qhb/qhbScreenshot.jpg");
			if (shareableFile.exists()) {
				if (activity.isWeChatInstalled) {
					// 调用朋友圈分享系统接口
					try {
						Intent intent = new Intent();
						// An explicit component sends the share straight to that screen with no
						// chooser; if it cannot be started, the empty catch drops the error.
						ComponentName comp = new ComponentName("com.tencent.mm",
								"com.tencent.mm.ui.tools.ShareToTimeLineUI");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.SEND");
						intent.setType("image/*");
						intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareableFile));
						// The text is the description, a blank line, then the share URL.
						intent.putExtra("Kdescription", description + "\n\n" + activity.shareUrl);
						activity.startActivity(intent);
					} catch (Exception e) {
					}
				} else {
					statusView.setText("分享到QQ空间");
					// The UserAccount setters carry the share data: phone holds the description,
					// avatar the image path and token the URL.
					UserAccount shareAccount = (UserAccount)activity.baseObj.appContext.getObject("shareParams");
					if (shareAccount != null) {
						shareAccount.setPhone(description);
						shareAccount.setAvatar(shareableFile.getAbsolutePath());
						shareAccount.setToken(activity.shareUrl);
						ShareHelper helper = new ShareHelper(activity, shareAccount);
						helper.setFromHomePage(false);
						helper.shareLink(SHARE_MEDIA.QZONE);
					}
					activity.shareDialog.dismiss();
				}
			} else {
                activity.baseObj.showToast("保存截图失败！");
            }
			// Runs after both inner branches, including the missing-file case.
			activity.shareDialog.dismiss();
		} else {
            activity.baseObj.showToast("截屏失败！");
		}
	}
}
