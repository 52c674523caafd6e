/*
 * Long-press handler that shows the success toast only when savedQRFile is set.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class SaveQrImageLongClickListener implements View.OnLongClickListener {
	final ActShowMyQRCode activity;

	SaveQrImageLongClickListener(ActShowMyQRCode activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		if (activity.savedQRFile != null) {
			activity.appHelper.showToast("图片保存成功");
		}
		// Returns false, so the long press is not reported as consumed.
		return false;
	}

}
