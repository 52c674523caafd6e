/*
 * Shares an invite through an installed browser or, when none is found, through a dialog that
 * offers a browser download or an image share to a chat timeline. shareToBrowser builds a share
 * link from the UserAccount fields and opens it in the first supported browser present. Otherwise
 * showBrowserDialog wires ShareDownloadClick and ShareNormalClick to its two buttons, and the
 * second of these calls back into shareToWeChat. recordShare decides whether a browser share is
 * remembered in app storage.
 */
package com.elraro.xueshengzhuan.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.elraro.xueshengzhuan.ActHome;
import com.elraro.xueshengzhuan.ActInvite;
import com.elraro.xueshengzhuan.AppUiHelper;
import com.elraro.xueshengzhuan.entity.UserAccount;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.LayoutFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareHelper {
	Context context;
	AppUiHelper baseHelper;
	UserAccount shareInfo;
	boolean recordShare;

	public ShareHelper(Context context, UserAccount shareInfo,
			boolean recordShare) {
		this.context = context;
		this.baseHelper = new AppUiHelper(this.context);
		this.shareInfo = shareInfo;
		this.recordShare = recordShare;
	}

	public void shareToBrowser(String browserName) {
		String t = "", _url = "", d = "";
		try {
			// Invite and home screens use the phone field as the title and other screens use the
			// name; all parts are URL-encoded so that spaces and non-ASCII text survive in the
			// query string.
			if (context.getClass().equals(ActInvite.class)
					|| context.getClass().equals(ActHome.class))
				t = URLEncoder.encode(shareInfo.getPhone(), "utf-8");
			else
				t = URLEncoder.encode(shareInfo.getName(), "utf-8");
			// The description joins phone and token with a single space before encoding.
			d = URLEncoder.encode(shareInfo.getPhone() + " "
					+ shareInfo.getToken(), "utf-8");
			_url = URLEncoder.encode(shareInfo.getToken(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Two browser packages are tried in order, and the first one installed receives the same
		// link; the shareByWebbrowser flag is set before launch, whether or not the launch
		// succeeds.
		if (AppUtils.isPackageInstalled(context, "com.UCMobile")) {
			if (recordShare) {
				baseHelper.appContext.setBoolean("shareByWebbrowser", true);
			}
			Uri uri = Uri.parse("http://s.mee6.com/es?dst=" + browserName
					+ "&uk=YOUR_APP_ID&title=" + t + "&desc=" + d + "&img="
					+ shareInfo.getAvatar()
					+ "&img_title=hello&from=hello&url=" + _url);
			try {
				// The package's launch intent is reused but turned into a VIEW of the link; a null
				// launch intent or a start failure is only logged.
				Intent i = context.getPackageManager()
						.getLaunchIntentForPackage("com.UCMobile");
				i.setAction("android.intent.action.VIEW");
				i.addCategory("android.intent.category.DEFAULT");
				i.setData(uri);
				context.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (AppUtils.isPackageInstalled(context, "com.tencent.mtt")) {
			if (recordShare) {
				baseHelper.appContext.setBoolean("shareByWebbrowser", true);
			}
			Uri uri = Uri.parse("http://s.mee6.com/es?dst=" + browserName
					+ "&uk=YOUR_APP_ID&title=" + t + "&desc=" + d + "&img="
					+ shareInfo.getAvatar()
					+ "&img_title=hello&from=hello&url=" + _url);
			try {
				Intent i = context.getPackageManager()
						.getLaunchIntentForPackage("com.tencent.mtt");
				i.setAction("android.intent.action.VIEW");
				i.addCategory("android.intent.category.DEFAULT");
				i.setData(uri);
				context.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			showBrowserDialog();
		}
	}

	private void showBrowserDialog() {
		// The left and right buttons are found by view ids 2 and 3, so the layout from
		// LayoutFactory must assign those ids or the casts and setters fail.
		View dg_view = LayoutFactory.createConfirmDialog(context, true);
		Dialog m_dialog = this.baseHelper.createBottomDialog("分享助手",
				"需要下载UC浏览器才可以进行分享", "", dg_view, false, false, false);
		TextView leftBtn = (TextView) dg_view
				.findViewById(2);
		leftBtn.setText("下载");
		TextView rightBtn = (TextView) dg_view
				.findViewById(3);
		rightBtn.setText("普通分享");
		leftBtn.setOnClickListener(new ShareDownloadClick(this, m_dialog));
		rightBtn.setOnClickListener(new ShareNormalClick(this, m_dialog));
		m_dialog.show();
	}

	final void shareToWeChat() {
		// The image path is read from localshareimg in app storage; if the file is missing, a
		// save-failure toast is shown instead.
		File img_file = new File(this.baseHelper.appContext.getString("localshareimg"));
		if (img_file.exists()) {
			// If no chat app is installed, or if starting the share throws, the method ends with
			// no message.
			if (AppUtils.hasWeChat(context)) {
				try {
					Intent intent = new Intent();
					ComponentName comp = new ComponentName("com.tencent.mm",
							"com.tencent.mm.ui.tools.ShareToTimeLineUI");
					intent.setComponent(comp);
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(img_file));
					// Kdescription carries phone and token separated by a blank line; request code
					// 100 returns the result to the caller, so context must be an Activity.
					intent.putExtra("Kdescription", shareInfo.getPhone()
							+ "\n\n" + shareInfo.getToken());

					((Activity) context).startActivityForResult(intent, 100);
				} catch (Exception e) {
				}
			}
		} else {
			this.baseHelper.showToast("保存截图失败！");
		}
	}
}
