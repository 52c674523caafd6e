/*
 * Long-press handler that saves the activity's QR bitmap to the media store. When the insert
 * returns a content URI, it records an analytics event, shows a hint and tries to launch WeChat's
 * launcher activity. A missing bitmap only shows a toast.
 */
package com.elraro.xueshengzhuan;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

class SaveQrLongClickListener implements View.OnLongClickListener {

	final ActGuanzhuWeixin weixinActivity;

	SaveQrLongClickListener(ActGuanzhuWeixin activity) {
		this.weixinActivity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		if (this.weixinActivity.qrBitmap != null) {
			String url = android.provider.MediaStore.Images.Media
					.insertImage(this.weixinActivity.getContentResolver(),
							this.weixinActivity.qrBitmap, "bindQRCode.jpg",
							"this is my qrcode");
			// insertImage returns null when saving fails, so an empty or non-content result skips
			// the event, the hint and the launch, with no message.
			if (!AppUtils.isEmpty(url)
					&& url.startsWith("content")) {
				MobclickAgent.onEvent(this.weixinActivity, "save_ercode");
				this.weixinActivity.baseObj.showToast("保存到相册成功，您可以微信扫码绑定了");
				try {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(
							"com.tencent.mm",
							"com.tencent.mm.ui.LauncherUI"));
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// If WeChat is not installed, startActivity throws and the catch shows a
					// not-installed toast.
					this.weixinActivity.startActivity(intent);
				} catch (Exception e) {
					this.weixinActivity.baseObj.showToast("您尚未安装微信客户端！");
				}
			}
		} else
			this.weixinActivity.baseObj.showToast("获取图片缓存失败");
		// Returning false leaves the long press unconsumed, so the view's normal click handling
		// may still run afterwards.
		return false;
	}
}
