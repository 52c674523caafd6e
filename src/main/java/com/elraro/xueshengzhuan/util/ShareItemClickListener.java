/*
 * Carries out the share chosen in the dialog grid. The dialog is dismissed first, and then the
 * tapped item's platform and its getColor() value choose a route. In screenshot mode, the
 * screenshot goes to QQ or QZONE through ShareHelper.shareImage, and to other platforms through an
 * explicit send intent to the com.tencent.mm package. Otherwise, WEIXIN and WEIXIN_CIRCLE go to
 * the redpacket ShareHelper or to a stored local image depending on getColor(), and every
 * remaining platform goes through ShareHelper.shareLink.
 */
package com.elraro.xueshengzhuan.util;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.elraro.xueshengzhuan.entity.ShareItem;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;

class ShareItemClickListener implements AdapterView.OnItemClickListener
{
	ShareItemClickListener(ShareHelper helper, List _apps)
	{
		shareHelper = helper;
		apps = _apps;
	}

	final ShareHelper shareHelper;
	private final List apps;
	/**
	 * Explicit component names inside that package, used in screenshot mode: the image-share
	 * activity for WEIXIN and the timeline activity for the other platforms.
	 */
	private final String WECHAT_PACKAGE = "com.tencent.mm";
	private final String SHAREIMG_ACTIVITY_NAME = WECHAT_PACKAGE + ".ui.tools.ShareImgUI";
	private final String SHARE_TIMELINE_ACTIVITY_NAME = WECHAT_PACKAGE + ".ui.tools.ShareToTimeLineUI";

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		shareHelper.shareDialog.dismiss();
		SHARE_MEDIA platform = ((ShareItem) apps.get(position)).getPlatform();
		if (shareHelper.screenshotMode) {
			if(shareHelper.screenshotFile != null){
				if (platform.equals(SHARE_MEDIA.QQ) || platform.equals(SHARE_MEDIA.QZONE)){
					//QQ/QQ空间的分享
					shareHelper.shareImage(platform, shareHelper.screenshotFile);
				}else{
					String activityName = null;
					// Any platform other than QQ, QZONE or WEIXIN, WEIXIN_CIRCLE included, gets
					// the timeline activity.
					if(platform.equals(SHARE_MEDIA.WEIXIN)){
						//微信好友
						activityName = SHAREIMG_ACTIVITY_NAME;
					}else{
						//微信朋友圈
						activityName = SHARE_TIMELINE_ACTIVITY_NAME;
					}
					
					//加载微信分享
					try {
						// Failures to start the activity, such as the package or activity not
						// being installed, are caught and ignored, so the tap then has no visible
						// effect.
						Intent intent = new Intent();
						intent.setComponent(new ComponentName(WECHAT_PACKAGE, activityName));
						intent.setAction(android.content.Intent.ACTION_SEND);
						intent.setType("image/*");
						intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(shareHelper.screenshotFile));
						// The Kdescription extra carries the phone field, a blank line, and then
						// the token.
						String shareText = shareHelper.shareContent.getPhone() + "\n\n" +  shareHelper.shareContent.getToken();
						intent.putExtra("Kdescription", shareText);
						shareHelper.context.startActivity(intent);
					} catch (Exception e) {
					}
				}
			}else{
				// With no screenshot file, only a toast is shown and nothing is shared.
				shareHelper.appUtils.showToast("截屏失败，请关闭页面重新进入");
			}
		}else{
			
			ShareItem item = (ShareItem) apps.get(position);
			// qqUrl applies to QQ and QZONE, and wxUrl to WEIXIN and WEIXIN_CIRCLE. Both overwrite
			// the token on the shared UserAccount itself, so the replacement link stays in place
			// for later shares through this helper too.
			if (!AppUtils.isEmpty(shareHelper.qqUrl)&&(platform.equals(SHARE_MEDIA.QQ) || platform.equals(SHARE_MEDIA.QZONE)))
				shareHelper.shareContent.setToken(shareHelper.qqUrl);
			if(!AppUtils.isEmpty(shareHelper.wxUrl) && (platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)))
			{
				shareHelper.shareContent.setToken(shareHelper.wxUrl);
			}
			
			if(platform.equals(SHARE_MEDIA.WEIXIN))
			{
				// getColor() 1 hands off to the redpacket ShareHelper with the "weixin" key, and 2
				// sends the image stored at the localshareimg path. Any other value, such as 0
				// from a plain wxSession item, shares nothing.
				if(item.getColor()==1)
				{
					com.elraro.xueshengzhuan.redpacket.ShareHelper shareHelper_index = new com.elraro.xueshengzhuan.redpacket.ShareHelper(shareHelper.context, shareHelper.shareContent, false);
					shareHelper_index.shareToBrowser("weixin");
				}
				else if(item.getColor()==2)
				{
					String _wxFileName = shareHelper.appUtils.appContext.getString("localshareimg");
					File imageFile = new File(_wxFileName);
					// When the stored image file is absent, nothing is sent.
					if (imageFile.exists()) {
						try {
							Intent intent = new Intent();
							intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
							intent.setAction(android.content.Intent.ACTION_SEND);
							intent.setType("image/*");
							intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
							String shareText = shareHelper.shareContent.getPhone() + "\n\n" +  shareHelper.shareContent.getToken();
							intent.putExtra("Kdescription", shareText);
							shareHelper.context.startActivity(intent);
						} catch (Exception e) {
						}
					} 
					
				}
			}
			else if(platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) 
			{
				// Same split as WEIXIN, but with the "weixinFriend" key and the timeline activity.
				if(item.getColor()==1) {
					com.elraro.xueshengzhuan.redpacket.ShareHelper shareHelper_index = new com.elraro.xueshengzhuan.redpacket.ShareHelper(shareHelper.context, shareHelper.shareContent, false);
					shareHelper_index.shareToBrowser("weixinFriend");
				}else if(item.getColor() == 2){
					String _wxFileName = shareHelper.appUtils.appContext.getString("localshareimg");
					File imageFile = new File(_wxFileName);
					if (imageFile.exists()) {
						try {
							Intent intent = new Intent();
							intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
							intent.setAction(android.content.Intent.ACTION_SEND);
							intent.setType("image/*");
							intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
							String shareText = shareHelper.shareContent.getPhone() + "\n\n" +  shareHelper.shareContent.getToken();
							intent.putExtra("Kdescription", shareText);
							shareHelper.context.startActivity(intent);
						} catch (Exception e) {
						}
					}	
				}
			}
			else
			{
				// QQ, QZONE and any other platform share the account's link through the Umeng
				// ShareAction.
				shareHelper.shareLink(platform);
			}
		}

	}
}
