/*
 * Reacts to the outcome of a Umeng share started by ShareHelper. On success it either reports to
 * the hosting screen, when fromHomePage is set, or logs a per-platform analytics event and shows a
 * success toast. Errors show a failure toast, and cancels do nothing.
 */
package com.elraro.xueshengzhuan.util;

import com.elraro.xueshengzhuan.ActHome;
import com.elraro.xueshengzhuan.ActXHJ;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener{
		
	ShareResultListener(ShareHelper helper){
		this.shareHelper = helper;
	}
	final ShareHelper shareHelper;
	
	@Override
	public void onResult(SHARE_MEDIA platform) {
		if(shareHelper.fromHomePage){
			// getClass().equals matches the exact class only, so a subclass of ActHome or ActXHJ
			// reports nothing.
			if(shareHelper.context.getClass().equals(ActHome.class)){
				// WEIXIN, WEIXIN_CIRCLE, QQ and QZONE map to 1 through 4; any other platform
				// reports 0.
				int type = 0;
				if(platform.equals(SHARE_MEDIA.WEIXIN))
					type = 1;
				else if(platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE))
					type = 2;
				else if(platform.equals(SHARE_MEDIA.QQ))
					type = 3;
				else if(platform.equals(SHARE_MEDIA.QZONE))
					type = 4;
				((ActHome)shareHelper.context).reportShareSuccess(type);
			}else if(shareHelper.context.getClass().equals(ActXHJ.class)){
				// Only QZONE maps to 2; every other platform reports 6.
				int newType = 6 ;//其他
				if(platform.equals(SHARE_MEDIA.QZONE))//QQ空间
					newType = 2 ;
				((ActXHJ)shareHelper.context).startShareTask(newType);
			}
		}else{
			switch (platform)
			{
			case QZONE:
				MobclickAgent.onEvent(shareHelper.context, "share_QZone");
				break;
			case QQ:
				MobclickAgent.onEvent(shareHelper.context, "share_QQ");
				break;
			case WEIXIN:
				MobclickAgent.onEvent(shareHelper.context, "share_wx");
				break;
			case WEIXIN_CIRCLE:
				MobclickAgent.onEvent(shareHelper.context, "share_circle");
				break;
			default:
				break;
			}
			
			shareHelper.appUtils.showToast("分享成功");
		}
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		shareHelper.appUtils.showToast("分享失败啦");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {

	}
}
