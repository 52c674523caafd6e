/*
 * Handles taps on the invite screen's share grid, where the "func" value of the tapped entry in
 * invite.shareItems picks the action. The achievement and QR-code entries open another activity,
 * and "copy" puts promotion text on the clipboard. The remaining entries share through a
 * ShareHelper class or hand an image file to an external chat app. Every path that shares needs
 * the UserAccount stored in appContext under "shareParams", and it stops with a toast when that is
 * null.
 */
package com.elraro.xueshengzhuan;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.elraro.xueshengzhuan.entity.ShareItem;
import com.elraro.xueshengzhuan.entity.UserAccount;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;
import com.elraro.xueshengzhuan.util.ShareHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashMap;

class InviteShareItemClickListener implements OnItemClickListener {

	final ActInvite invite;

	InviteShareItemClickListener(ActInvite actInvite) {
		this.invite = actInvite;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
		HashMap<String, Object> map = invite.shareItems.get(position);
		// 获得当前item中的功能
        String func = map.get("func").toString();
        if("shaidan".equals(map.get("func"))) {
			// The achievement page is opened in ActXHJ, with the user id and the JSESSIONID from
			// appContext in the query string of the loaded URL.
			String sessionId = invite.baseObj.appContext.getString("JSESSIONID");
			String scoreUrlFormatter = ServerConfig.getBaseUrl() + "/api/v1/score?userId=%s"; 
			String url = "http://share.example/chengjiu/report_share.html?userId="
					+ invite.userId + "&sessionId=" + sessionId;
			Intent intent = new Intent(invite, ActXHJ.class);
			intent.putExtra("title", "我的成就");
			intent.putExtra("loadurl", url);
			intent.putExtra("isShowButton", true);
			invite.startActivity(intent);
			return;
        } else if("erweima".equals(map.get("func"))) {
        	MobclickAgent.onEvent(invite.context, "shoutu_ercode");
			invite.startActivity(new Intent(invite, ActShowMyQRCode.class));
			return;
        } else if("copy".equals(map.get("func"))) {
            UserAccount user = (UserAccount) invite.baseObj.appContext.getObject("shareParams");
            if (user == null) {
                invite.baseObj.showToast("分享数据初始化错误，请重新登录！");
                return;
            }
			MobclickAgent.onEvent(invite.context, "shoutu_copy");
			String shareUrl = invite.baseObj.appContext.getString("shareUrl");
			// The literal "t=123456" in the stored share URL is replaced by a value from
			// AppUtils.randomOneToHundred(6). A URL without that literal is copied unchanged.
			shareUrl = shareUrl.replace("t=123456", "t=" + AppUtils.randomOneToHundred(6));
			String content = user.getPhone() + "\n\n" + shareUrl + "\n";
			invite.baseObj.showToast("推广语已复制到剪贴板");
			ClipboardManager cmb = (ClipboardManager) invite.context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content);
			return;
        } else {
            UserAccount user = (UserAccount) invite.baseObj.appContext.getObject("shareParams");
            if (user == null) {
                invite.baseObj.showToast("分享数据初始化错误，请重新登录！");
                return;
            }
            // The same substitution is applied to the token of the UserAccount returned by
            // getObject, and the result is set back on that object before any share.
            user.setToken(user.getToken().replace("t=123456", "t=" + AppUtils.randomOneToHundred(6)));
            // The QQ and QZone entries share a link without any client check. All other entries
            // first need AppUtils.hasWeChat to be true.
            if("qqfriend".equals(map.get("func")))
			{
				ShareHelper shareHelper = new ShareHelper(invite, user);
				shareHelper.setFromHomePage(false);
				shareHelper.shareLink(SHARE_MEDIA.QQ);
            } 
            else if("qqzone".equals(map.get("func")))
            {
    			ShareHelper shareHelper = new ShareHelper(invite, user);
    			shareHelper.setFromHomePage(false);
    			shareHelper.shareLink(SHARE_MEDIA.QZONE);
            } else if (!AppUtils.hasWeChat(invite)) {
				invite.baseObj.showToast("您尚未安装微信客户端，暂时无法分享哦~");
				return;
			} else {
				// The first comma-separated entry of "share_controller" becomes a ShareItem, and
				// its color picks the share mode. Color 1 uses the redpacket ShareHelper to share
				// through a browser; color 2 sends the local screenshot file. Any other color does
				// nothing.
				ShareItem currentItem = com.elraro.xueshengzhuan.util.ShareHelper.createShareItem(invite.baseObj.appContext.getString("share_controller").split(",")[0].trim());
				
				if ("wxpengyou".equals(map.get("func"))) {
					if (currentItem.getColor() == 1) {
						com.elraro.xueshengzhuan.redpacket.ShareHelper helper = new com.elraro.xueshengzhuan.redpacket.ShareHelper(invite, user, false);
						helper.shareToBrowser("weixinFriend");
					} else if (currentItem.getColor() == 2) {
						// 获取到截图地址
						File localfile = new File(invite.baseObj.appContext.getString("localshareimg"));
						// If the file at "localshareimg" is missing, nothing happens and no toast
						// is shown. An exception while starting the external activity is ignored
						// as well.
						if (localfile.exists()) {
							try {
								Intent intent = new Intent();
								ComponentName comp = new ComponentName("com.tencent.mm",
										"com.tencent.mm.ui.tools.ShareToTimeLineUI");
								intent.setComponent(comp);
								intent.setAction(Intent.ACTION_SEND);
								intent.setType("image/*");
								Uri u = Uri.fromFile(localfile);
								intent.putExtra(Intent.EXTRA_STREAM, u);
								String phone = user.getPhone();
								// The extra "Kdescription" carries the post text: the phone and
								// the token, separated by a blank line.
								intent.putExtra("Kdescription", phone + "\n\n" + user.getToken());
								invite.startActivity(intent);
							} catch (Exception e) {
							}
						}
					}
				} else if ("wxfriend".equals(map.get("func"))) {
					// 微信好友
					if (currentItem.getColor() == 1) {
						com.elraro.xueshengzhuan.redpacket.ShareHelper helper = new com.elraro.xueshengzhuan.redpacket.ShareHelper(invite, user, false);
						helper.shareToBrowser("weixin");
					} else if (currentItem.getColor() == 2) {
						// Works the same way as the timeline branch above, but targets the
						// single-chat share screen of the same app.
						File localfile = new File(invite.baseObj.appContext.getString("localshareimg"));
						if (localfile.exists()) {
							try {
								Intent intent = new Intent();
								ComponentName comp = new ComponentName("com.tencent.mm",
										"com.tencent.mm.ui.tools.ShareImgUI");
								intent.setComponent(comp);
								intent.setAction(Intent.ACTION_SEND);
								intent.setType("image/*");
								Uri u = Uri.fromFile(localfile);
								intent.putExtra(Intent.EXTRA_STREAM, u);
								String phone = user.getPhone();
								intent.putExtra("Kdescription", phone + "\n\n" + user.getToken());
								invite.startActivity(intent);
							} catch (Exception e) {
							}
						}
					}
				}
			}
        }
	}
}
