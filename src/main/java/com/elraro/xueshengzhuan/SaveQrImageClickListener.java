/*
 * Shows a saved-success toast when savedQRFile is set and a cache-failure toast otherwise; the
 * click does no saving itself.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class SaveQrImageClickListener implements View.OnClickListener {
	final ActShowMyQRCode activity;

	SaveQrImageClickListener(ActShowMyQRCode activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.savedQRFile != null) {
			activity.appHelper.showToast("图片保存成功");
		} else {
			activity.appHelper.showToast("获取图片缓存失败");
		}
	}
}
